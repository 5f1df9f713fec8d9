/*
 * Exercises the shortcut key settings screen together with the per-category list it opens for
 * result. Setup seeds Ctrl+Z for Undo, starts the settings screen, taps its Edit button and keeps
 * the started intent; list() builds the list from a parcel copy of that intent. assign() drives
 * one row's dialog. returnToSettings() hands the list's result back to the settings screen, whose
 * right button saves to the "stores" preferences and whose left button leaves them untouched.
 * Refused keys surface as an error dialog and leave the row unchanged.
 */
package com.veltebex.android.neomemofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The shortcut key settings and the list of one category. Intents between them are copied through
 * a Parcel, as Android copies them, so the two screens share no objects.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEditorShortcutKeySettingsActivityTest {
	/** Ctrl+Z and F5 alone as SettingsStringCodec stores them. */
	private static final String CTRL_Z = "100000000054", F5 = "0000000000135";
	private static final String UNDO = "setting_key_texteditor_shortcutkey_undo_key_value";
	private static final String REDO = "setting_key_texteditor_shortcutkey_redo_key_value";

	/**
	 * The settings screen from setup, which receives the list's result in returnToSettings.
	 */
	private TextEditorShortcutKeySettingsActivity settings;
	/**
	 * The request the Edit button started; its intent is reused when the result is handed back.
	 */
	private ShadowActivity.IntentForResult started;

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("stores", Context.MODE_PRIVATE);
	}

	private static Intent copied(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewinding is needed before reading, since writing left the position at the end.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// The extras hold Serializable ShortcutKeyEntry objects, so the copy needs a class loader
		// that can resolve that class when its extras are unpacked.
		copy.setExtrasClassLoader(ShortcutKeyEntry.class.getClassLoader());
		return copy;
	}

	/** Starts the settings as TextEditorActivity.openShortcutSettings does (request code 102), then its Edit list. */
	@Before
	public void openEditList() {
		prefs().edit().putString(UNDO, CTRL_Z).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditorShortcutKeySettingsActivity.class);
		settings = Robolectric.buildActivity(TextEditorShortcutKeySettingsActivity.class, intent).setup().get();
		settings.findViewById(R.id.operation_edit_edit_button).performClick();
		started = shadowOf(settings).getNextStartedActivityForResult();
	}

	private TextEditorShortcutKeySettingsListActivity list() {
		// The list gets a copy, not the captured intent, so it cannot change objects the settings
		// screen still holds.
		return Robolectric.buildActivity(TextEditorShortcutKeySettingsListActivity.class, copied(started.intent)).setup().get();
	}

	/** Picks a key (0 = none) and Ctrl for a row in its assign dialog; returns the dialog shown last. */
	private AlertDialog assign(TextEditorShortcutKeySettingsListActivity list, int row, int keyCode, boolean ctrl) {
		shadowOf(list.getListView()).performItemClick(row);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		int position = 0;
		// Converts the key code to its spinner position; a code absent from keyCodes runs off the
		// end of the array and throws, failing the test.
		while (list.keyCodes[position] != keyCode) {
			position++;
		}
		((Spinner) dialog.findViewById(R.id.shortcutkey_assign_key_spinner)).setSelection(position);
		((CheckBox) dialog.findViewById(R.id.shortcutkey_assign_ctrl_check)).setChecked(ctrl);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets dialogs posted by the OK handler appear before the lookup
		// below, which then yields the error dialog when the key was refused.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private void returnToSettings(TextEditorShortcutKeySettingsListActivity list) {
		Intent result = shadowOf(list).getResultIntent();
		// Passing the original intent lets the shadow match the request code; a list that set no
		// result intent passes null instead of a copy.
		shadowOf(settings).receiveResult(started.intent, shadowOf(list).getResultCode(), result == null ? null : copied(result));
	}

	@Test
	public void categoryButtonOpensItsListWithTheStoredKeys() {
		assertEquals(101, started.requestCode);
		TextEditorShortcutKeySettingsListActivity list = list();
		assertEquals("Edit", ((TextView) list.findViewById(R.id.navibar_text)).getText().toString());
		assertEquals(20, list.getListAdapter().getCount());
		// Undo sits at index 1 and shows the seeded value as Ctrl+Z.
		assertEquals("Undo", list.entries.get(1).title);
		assertEquals("Ctrl+Z", list.entries.get(1).displayText);
	}

	@Test
	public void assignedKeyIsReturnedOnOk() {
		TextEditorShortcutKeySettingsListActivity list = list();
		// F5 without Ctrl is accepted, unlike the plain letter refused in the next test.
		assign(list, 2, android.view.KeyEvent.KEYCODE_F5, false);
		assertEquals("F5", list.entries.get(2).displayText);
		list.findViewById(R.id.navibar_right_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent result = copied(shadowOf(list).getResultIntent());
		// The result carries the rows as a list and a map keyed by stored value, both read from a
		// parcel copy as the settings screen would get them.
		assertEquals(F5, ((java.util.ArrayList<ShortcutKeyEntry>) result.getSerializableExtra("com.veltebex.android.neomemofree.ShortcutKeyValues")).get(2).value);
		assertEquals(202, ((java.util.HashMap<String, ShortcutKeyEntry>) result.getSerializableExtra("com.veltebex.android.neomemofree.ShortcutKeyValuesHash")).get(F5).displayNo);
	}

	@Test
	public void duplicateAndUnmodifiedLetterAreRefused() {
		TextEditorShortcutKeySettingsListActivity list = list();
		// Ctrl+Z is still held by Undo at row 1, so row 2 is refused with a message naming that
		// function.
		AlertDialog error = assign(list, 2, android.view.KeyEvent.KEYCODE_Z, true);
		assertEquals("This key is already assigned to another function:\n\nUndo (Ctrl+Z)", shadowOf(error).getMessage().toString());
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		error = assign(list, 2, android.view.KeyEvent.KEYCODE_A, false);
		assertEquals(list.getText(R.string.texteditor_settings_shortcutkey_need_modifykey_error), shadowOf(error).getMessage());
		assertNull(list.entries.get(2).value);
		// After both refusals, the map still holds only Undo's key and row 2 has no value.
		assertEquals(1, list.keyValueMap.size());
	}

	@Test
	public void returnedListIsSavedForTheEditor() {
		TextEditorShortcutKeySettingsListActivity list = list();
		// Key 0 clears Undo first, which frees Ctrl+Z so the next assign on row 2 succeeds.
		assign(list, 1, 0, false);
		assign(list, 2, android.view.KeyEvent.KEYCODE_Z, true);
		list.findViewById(R.id.navibar_right_button).performClick();
		returnToSettings(list);
		settings.findViewById(R.id.navibar_right_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		// Saving removes the cleared Undo key and stores Ctrl+Z under Redo, the preference for row
		// 2.
		assertFalse(prefs().contains(UNDO));
		assertEquals(CTRL_Z, prefs().getString(REDO, null));
	}

	@Test
	public void cancelKeepsTheStoredKeys() {
		TextEditorShortcutKeySettingsListActivity list = list();
		assign(list, 1, 0, false);
		list.findViewById(R.id.navibar_left_button).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
		returnToSettings(list);
		// A canceled list leaves the settings screen's Edit entries as they were, so row 1 keeps
		// Ctrl+Z.
		assertEquals(CTRL_Z, settings.editKeys.get(1).value);
		settings.findViewById(R.id.navibar_left_button).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
		assertEquals(CTRL_Z, prefs().getString(UNDO, null));
	}
}
