/*
 * Robolectric tests for the help list, whose rows open pages: a local asset page goes to
 * BrowserActivity with an explicit intent, a web page goes out with an implicit one. tap() is
 * shared with the browser tests so they start from the intent a row tap really sends.
 */
package com.veltebex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.veltebex.android.neomemofree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpListActivityTest {

	/** Starts the help list as the memo list's Help does and taps the row at position. */
	static HelpListActivity tap(int position) {
		HelpListActivity activity = Robolectric.buildActivity(HelpListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HelpListActivity.class)).setup().get();
		ListView list = activity.getListView();
		// The row's child view is passed with the position as both position and id; getChildAt
		// returns null for rows that are not laid out.
		list.performItemClick(list.getChildAt(position), position, position);
		return activity;
	}

	@Test
	public void localPageOpensInBrowserActivity() {
		HelpListActivity activity = tap(0);
		assertEquals("Memo list", activity.getListView().getItemAtPosition(0));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("file:///android_asset/help/memo_list.html", intent.getDataString());
		assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());

		activity.findViewById(R.id.navibar_left_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFilteredRowOpensItsOwnPage() throws Exception {
		HelpListActivity activity = Robolectric.buildActivity(HelpListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HelpListActivity.class)).setup().get();
		ListView list = activity.getListView();
		// Filtering runs off the main thread, so the loop sleeps and idles the main looper for up
		// to 500 rounds of 10 ms, stopping once one row remains.
		list.setFilterText("Help browser");
		for (int i = 0; i < 500 && list.getCount() != 1; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The single filtered row is position 0, and it must open the browser page, not the full
		// list's first row.
		list.performItemClick(null, 0, 0);
		assertEquals("file:///android_asset/help/browser.html", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void webPageGoesToOutsideBrowser() {
		tap(5);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/", intent.getDataString());
		// With no component the intent names no app, leaving the system to choose one for the http
		// address.
		assertNull(intent.getComponent());
	}
}
