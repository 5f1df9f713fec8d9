/*
 * Checks the bookmark reordering screen as it is reached from the bookmark settings. The up and
 * down buttons move the selected row, the right navigation button saves the new order and the left
 * one discards it. A fixture seeds three bookmarks, and stored reads the names back from the
 * database so the saved order can be compared.
 */
package com.veltebex.android.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veltebex.android.neomemofree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookmarksOrderSettingsActivityTest {

	/**
	 * The tests expect these three to load as A, B, C before any move.
	 */
	@Before
	public void addBookmarks() {
		BookmarkDatabase database = new BookmarkDatabase(RuntimeEnvironment.getApplication());
		database.insertRow("A", "/a", 0);
		database.insertRow("B", "/b", 99999);
		database.insertRow("C", "/c", 99999);
	}

	private static String stored() {
		// loadAll returns parallel arrays, and index 1 holds the names, so three rows read like
		// "[A, B, C]".
		return Arrays.toString(new BookmarkDatabase(RuntimeEnvironment.getApplication()).loadAll()[1]);
	}

	/**
	 * As BookmarksOrderClickListener starts it from the bookmark settings (request 1).
	 */
	private BookmarksOrderSettingsActivity start() {
		BookmarksSettingsActivity settings = Robolectric.buildActivity(BookmarksSettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BookmarksSettingsActivity.class)).setup().get();
		settings.findViewById(R.id.order_button).performClick();
		// The order screen is built from the intent the settings screen really started, so the
		// extras it passes are covered too.
		ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		return Robolectric.buildActivity(BookmarksOrderSettingsActivity.class, started.intent).setup().get();
	}

	@Test
	public void movesTheSelectedBookmarkAndSavesTheOrder() {
		BookmarksOrderSettingsActivity activity = start();
		// Row 2 is C. Up twice gives A,B,C -> A,C,B -> C,A,B, at which point up is disabled. Down
		// then gives A,C,B, which the right button saves.
		shadowOf(activity.getListView()).performItemClick(2);
		activity.findViewById(R.id.up_button).performClick();
		activity.findViewById(R.id.up_button).performClick();
		assertFalse(activity.upButton.isEnabled());
		activity.findViewById(R.id.down_button).performClick();
		activity.findViewById(R.id.navibar_right_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("[A, C, B]", stored());
	}

	@Test
	public void cancelKeepsTheOrder() {
		BookmarksOrderSettingsActivity activity = start();
		// One up move gives A,C,B on screen, but the left button returns RESULT_CANCELED and the
		// database keeps A,B,C.
		shadowOf(activity.getListView()).performItemClick(2);
		activity.findViewById(R.id.up_button).performClick();
		activity.findViewById(R.id.navibar_left_button).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertEquals("[A, B, C]", stored());
	}
}
