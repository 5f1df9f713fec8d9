/*
 * Robolectric tests for the list of stored texts and its reorder screen. start() seeds Texts.db
 * through TextDatabase and launches the list for result as the editor does, optionally with
 * selected text that opens a prefilled add dialog. Tests act through the navigation bar, the row
 * menu and dialogs, then compare stored(), read straight from the database in display order, with
 * shown(), read from the adapter, so the database and the list must agree. Reordering runs in a
 * second activity whose OK result makes the list reload.
 */
package com.veltebex.android.neomemofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextSettingsActivityTest {

	/** Starts the screen as TextEditorActivity does: request 106, with the selection extra from RegisterSelectionRunnable. */
	private TextSettingsActivity start(String registerText, String... stored) {
		// Seeded texts are inserted before the screen starts, and the tests expect them listed in
		// the order given.
		for (String text : stored) {
			new TextDatabase(RuntimeEnvironment.getApplication()).insertText(text);
		}
		Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = new Intent(editor.getApplication(), TextSettingsActivity.class);
		// Without the extra the screen opens with no dialog; with it the add dialog appears
		// prefilled, as the registered-selection test checks.
		if (registerText != null) {
			intent.putExtra("com.veltebex.android.neomemofree.RegisterText", registerText);
		}
		editor.startActivityForResult(intent, 106);
		ShadowActivity.IntentForResult sent = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(106, sent.requestCode);
		return Robolectric.buildActivity(TextSettingsActivity.class, sent.intent).setup().get();
	}

	/** TEXTS in display order, read straight from Texts.db. */
	private List<String> stored() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("Texts.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		List<String> texts = new ArrayList<String>();
		// Rows with equal DISPLAY_NO fall back to _id, so the order is fixed even when display
		// numbers tie.
		Cursor c = db.rawQuery("SELECT TEXT FROM TEXTS ORDER BY DISPLAY_NO, _id", null);
		while (c.moveToNext()) {
			texts.add(c.getString(0));
		}
		c.close();
		db.close();
		return texts;
	}

	/** The rows the list shows. */
	private List<String> shown(TextSettingsActivity activity) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			// Each row view is built from the adapter rather than taken from the ListView's
			// children, so every row is read whether laid out or not.
			texts.add(((TextView) activity.adapter.getView(i, null, activity.listView).findViewById(R.id.text1)).getText().toString());
		}
		return texts;
	}

	/** Opens the order screen with the reorder button, as the app does. */
	private TextOrderSettingsActivity openOrder(TextSettingsActivity activity) {
		// confirmButton starts the order screen for result; the intent it sent is used to build
		// that activity.
		activity.confirmButton.performClick();
		Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(TextOrderSettingsActivity.class, sent).setup().get();
	}

	private void tapRow(TextSettingsActivity activity, int row, int menuItem) {
		// A row tap opens a menu dialog; in these tests item 0 edits the row in place, 1 saves the
		// edit as a new row and 2 asks to delete it.
		shadowOf(activity.listView).performItemClick(row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(menuItem);
	}

	/** Types into the open text dialog (2) and presses OK. */
	private void type(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs work the button posted, such as the next dialog or the list refresh.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addedTextIsStoredAndListed() {
		TextSettingsActivity activity = start(null, "first");
		activity.findViewById(R.id.navibar_right_button).performClick();
		type("second");
		assertEquals(Arrays.asList("first", "second"), stored());
		assertEquals(Arrays.asList("first", "second"), shown(activity));
	}

	@Test
	public void registeredSelectionOpensPrefilledAddDialog() {
		start("selected words");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("selected words", ((EditText) shadowOf(dialog).getView()).getText().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("selected words"), stored());
	}

	@Test
	public void editThenSaveAsNewCopy() {
		TextSettingsActivity activity = start(null, "a", "b");
		// Editing row 0 replaces "a" with "a2" in the same place; the copy made next is appended
		// at the end and leaves "a2" where it was.
		tapRow(activity, 0, 0);
		type("a2");
		tapRow(activity, 0, 1);
		type("a2 copy");
		assertEquals(Arrays.asList("a2", "b", "a2 copy"), stored());
		assertEquals(Arrays.asList("a2", "b", "a2 copy"), shown(activity));
	}

	@Test
	public void deleteAfterConfirmation() {
		TextSettingsActivity activity = start(null, "a", "b");
		tapRow(activity, 0, 2);
		// Deletion happens once the confirmation's positive button is pressed.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("b"), stored());
		assertEquals(Arrays.asList("b"), shown(activity));
	}

	@Test
	public void reorderIsSavedAndListReloaded() {
		TextSettingsActivity activity = start(null, "a", "b", "c");
		TextOrderSettingsActivity order = openOrder(activity);
		// Selecting row 2 ("c") and pressing up moves it above "b", and the right button saves
		// that order and returns RESULT_OK.
		shadowOf(order.listView).performItemClick(2);
		order.upButton.performClick();
		order.findViewById(R.id.navibar_right_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
		assertEquals(Arrays.asList("a", "c", "b"), stored());
		// The list reloads on the RESULT_OK result from the order screen; an intent for the same
		// component matches the request that started it.
		shadowOf(activity).receiveResult(new Intent(activity, TextOrderSettingsActivity.class), Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("a", "c", "b"), shown(activity));
	}

	@Test
	public void emptyTextIsRefusedAndDialogReopens() {
		TextSettingsActivity activity = start(null, "a");
		activity.findViewById(R.id.navibar_right_button).performClick();
		type("");
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		// An empty text is refused with an error, and dismissing it reopens the text dialog,
		// recognised by its EditText view; nothing is stored.
		assertEquals(activity.getText(R.string.texteditor_settings_text_empty_error), shadowOf(error).getMessage());
		press(error, AlertDialog.BUTTON_POSITIVE);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EditText);
		assertEquals(Arrays.asList("a"), stored());
	}

	@Test
	public void deletingAVanishedRowShowsTheDeleteError() {
		TextSettingsActivity activity = start(null, "a");
		// textTable[0][0] holds the first row's id as a Long; deleting that row behind the
		// screen's back makes the later delete fail with the delete error.
		new TextDatabase(activity).deleteText((Long) activity.textTable[0][0]);
		tapRow(activity, 0, 2);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(activity.getText(R.string.delete_data_failed_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void reorderButtonNeedsTwoRows() {
		TextSettingsActivity activity = start(null, "a");
		// With one row there is nothing to reorder, so the button starts disabled and becomes
		// enabled once a second text is added.
		assertFalse(activity.confirmButton.isEnabled());
		activity.findViewById(R.id.navibar_right_button).performClick();
		type("b");
		assertTrue(activity.confirmButton.isEnabled());
	}

	@Test
	public void orderEndsDisableMovesAndCancelKeepsOrder() {
		TextOrderSettingsActivity order = openOrder(start(null, "a", "b"));
		// With the first row selected up is disabled; moving it down to the last place enables up
		// and disables down, and cancel returns RESULT_CANCELED with the stored order unchanged.
		shadowOf(order.listView).performItemClick(0);
		assertFalse(order.upButton.isEnabled());
		order.downButton.performClick();
		assertTrue(order.upButton.isEnabled());
		assertFalse(order.downButton.isEnabled());
		order.findViewById(R.id.navibar_left_button).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(order).getResultCode());
		assertEquals(Arrays.asList("a", "b"), stored());
	}
}
