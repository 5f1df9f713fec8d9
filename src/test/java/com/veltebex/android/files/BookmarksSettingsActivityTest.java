/*
 * Drives the bookmark settings list through its add, edit, copy and delete dialogs. It checks both
 * what the database holds and what the dialogs say. start opens the screen with no extras, and
 * save fills the two fields of the latest dialog and presses OK. message and stored read back the
 * latest dialog's text and the database rows.
 */
package com.veltebex.android.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.veltebex.android.neomemofree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookmarksSettingsActivityTest {

	/**
	 * As OptionsItemClickListener starts it (request 120, no extras).
	 */
	private BookmarksSettingsActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookmarksSettingsActivity.class);
		return Robolectric.buildActivity(BookmarksSettingsActivity.class, intent).setup().get();
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Fills the name and path of dialog 1 and presses OK.
	 */
	private static void save(String name, String path) {
		((EditText) latest().findViewById(R.id.bookmark_name_edittext)).setText(name);
		((EditText) latest().findViewById(R.id.bookmark_path_edittext)).setText(path);
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
	}

	private static String message() {
		return shadowOf(latest()).getMessage().toString();
	}

	private static Object[][] stored() {
		return new BookmarkDatabase(RuntimeEnvironment.getApplication()).loadAll();
	}

	@Test
	public void addsABookmarkAndRefusesEmptyFieldsAndATakenName() {
		BookmarksSettingsActivity activity = start();
		activity.findViewById(R.id.navibar_right_button).performClick();
		// An empty name or path is refused with an error dialog. OK on that error brings back the
		// entry dialog, which the next save call fills again.
		save("", "/sdcard");
		assertEquals("Enter a bookmark name.", message());
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		save("Docs", "");
		assertEquals("Enter a bookmark path.", message());
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		save("Docs", "/sdcard/docs");
		assertEquals("[Docs]", Arrays.toString(stored()[1]));
		// The adapter count shows that the list itself was refreshed after the insert, not only
		// the database.
		assertEquals(1, activity.listView.getAdapter().getCount());

		activity.findViewById(R.id.navibar_right_button).performClick();
		save("Docs", "/sdcard/other");
		assertEquals("A bookmark with the same name already exists.", message());
		// OK offers the refused values again.
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("/sdcard/other", ((EditText) latest().findViewById(R.id.bookmark_path_edittext)).getText().toString());
		// stored()[0].length counts the rows, so a value of 1 means the refused duplicate was not
		// inserted.
		assertEquals(1, stored()[0].length);
		// Once cancelled, they are gone: Edit shows the bookmark's own path.
		Waits.press(latest(), AlertDialog.BUTTON_NEGATIVE);
		// Tapping a row opens its action list. In these tests item 0 is edit, item 1 is copy and
		// item 2 is delete.
		activity.onItemClick(activity.listView, null, 0, 0);
		shadowOf(latest()).clickOnItem(0);
		assertEquals("/sdcard/docs", ((EditText) latest().findViewById(R.id.bookmark_path_edittext)).getText().toString());
	}

	@Test
	public void editsCopiesAndDeletesABookmark() {
		// The row is inserted before start, so the list loads it when the screen is created.
		new BookmarkDatabase(RuntimeEnvironment.getApplication()).insertRow("Docs", "/sdcard/docs", 99999);
		BookmarksSettingsActivity activity = start();
		activity.onItemClick(activity.listView, null, 0, 0);
		shadowOf(latest()).clickOnItem(0);
		assertEquals("Docs", ((EditText) latest().findViewById(R.id.bookmark_name_edittext)).getText().toString());
		save("Papers", "/sdcard/papers");
		assertEquals("[Papers]", Arrays.toString(stored()[1]));

		activity.onItemClick(activity.listView, null, 0, 0);
		// Copy opens the entry dialog again. Saving under the name Papers collides with the
		// existing row, so the copy must be given a new name.
		shadowOf(latest()).clickOnItem(1);
		save("Papers", "/sdcard/papers");
		assertEquals("A bookmark with the same name already exists.", message());
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		save("Papers 2", "/sdcard/papers");
		assertEquals("[Papers, Papers 2]", Arrays.toString(stored()[1]));
		// The test expects the action button to be enabled with two rows and disabled once only
		// one is left.
		assertTrue(activity.actionButton.isEnabled());

		activity.onItemClick(activity.listView, null, 0, 0);
		shadowOf(latest()).clickOnItem(2);
		// Delete asks first, and OK removes row 0, Papers.
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("[Papers 2]", Arrays.toString(stored()[1]));
		assertFalse(activity.actionButton.isEnabled());
	}
}
