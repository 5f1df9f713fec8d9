/*
 * Checks the editor's main settings screen, whose check boxes mirror boolean preferences in
 * "stores". Tests seed some booleans, start the screen and click boxes. They then leave with the
 * right button, which must return RESULT_OK and write every switch, or the left button, which must
 * return RESULT_CANCELED and write nothing. Two boxes depend on a parent: the upper-toolbar box is
 * enabled only while the toolbar box is checked, and the search-function box only while the
 * search-key box is checked.
 */
package com.veltebex.android.neomemofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextEditorMainSettingsActivityTest {

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("stores", Context.MODE_PRIVATE);
	}

	/** As TextEditorActivity.openMainSettings starts it (request code 100). */
	private TextEditorMainSettingsActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditorMainSettingsActivity.class);
		// setup() resumes the activity, so the boxes already reflect the stored values.
		return Robolectric.buildActivity(TextEditorMainSettingsActivity.class, intent).setup().get();
	}

	private CheckBox box(Activity activity, int id) {
		return (CheckBox) activity.findViewById(id);
	}

	@Test
	public void switchesAreChangedAndSavedForTheEditor() {
		// Stored off, so its box starts unchecked and the later click turns it on.
		prefs().edit().putBoolean("setting_key_texteditor_enabled_shortcutkey", false).commit();
		TextEditorMainSettingsActivity activity = start();
		assertFalse(box(activity, R.id.settings_enabled_shortcutkey_check).isChecked());
		// Toolbar and search key are not seeded, so these clicks turn them from on to off, as the
		// saved false values below show.
		box(activity, R.id.settings_display_toolbar_check).performClick();
		box(activity, R.id.settings_enabled_searchkey_check).performClick();
		box(activity, R.id.settings_enabled_shortcutkey_check).performClick();
		// Unchecking a parent disables its dependent box at once, before anything is saved.
		assertFalse(box(activity, R.id.settings_display_toolbar_in_upper_check).isEnabled());
		assertFalse(box(activity, R.id.settings_assigned_searchkey_to_searchfunction_check).isEnabled());

		activity.findViewById(R.id.navibar_right_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertFalse(prefs().getBoolean("setting_key_texteditor_display_toolbar", true));
		assertFalse(prefs().getBoolean("setting_key_texteditor_enabled_searchkey", true));
		assertTrue(prefs().getBoolean("setting_key_texteditor_enabled_shortcutkey", false));
		// Never stored before: saved with the editor's default (on).
		assertTrue(prefs().getBoolean("setting_key_texteditor_opened_launch_ime", false));
	}

	@Test
	public void storedOffParentsDisableTheirBoxesAndCancelSavesNothing() {
		// Both parents are seeded off, so their dependent boxes must be disabled from the start.
		prefs().edit().putBoolean("setting_key_texteditor_display_toolbar", false)
				.putBoolean("setting_key_texteditor_enabled_searchkey", false).commit();
		TextEditorMainSettingsActivity activity = start();
		assertFalse(box(activity, R.id.settings_display_toolbar_in_upper_check).isEnabled());
		assertFalse(box(activity, R.id.settings_assigned_searchkey_to_searchfunction_check).isEnabled());
		// Checking the parent again enables its dependent box.
		box(activity, R.id.settings_display_toolbar_check).performClick();
		assertTrue(box(activity, R.id.settings_display_toolbar_in_upper_check).isEnabled());

		activity.findViewById(R.id.navibar_left_button).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		// Robolectric gives each test a fresh application, so the two seeded entries are the whole
		// file; any write on cancel would add keys or flip the toolbar value.
		assertEquals(2, prefs().getAll().size());
		assertFalse(prefs().getBoolean("setting_key_texteditor_display_toolbar", true));
	}
}
