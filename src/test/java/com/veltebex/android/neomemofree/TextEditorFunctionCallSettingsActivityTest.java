/*
 * Drives the cursor-position gesture settings screen under Robolectric and checks it against the
 * "stores" preferences. Each test seeds preferences, opens the screen with start(), and changes
 * gestures through its change and clear buttons and the two-level picker in choose(). It then
 * reads the labels or the stored strings. The flick-up gesture is seeded with EDIT_UNDO before
 * every test, so both tests begin with one function already set.
 */
package com.veltebex.android.neomemofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TextEditorFunctionCallSettingsActivityTest {

	/**
	 * Seeding and checks both go through this private preferences file, so a test only sees what
	 * the screen writes there.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("stores", Context.MODE_PRIVATE);
	}

	/** As TextEditorActivity.openFunctionCallSettings starts it (request code 131). */
	private TextEditorFunctionCallSettingsActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditorFunctionCallSettingsActivity.class);
		// setup() carries the activity through create, start and resume, so its views exist and
		// show the stored values before any findViewById.
		return Robolectric.buildActivity(TextEditorFunctionCallSettingsActivity.class, intent).setup().get();
	}

	/** Taps a category in the open dialog, then a function in the list it opens. */
	private void choose(int category, int function) {
		// Order matters: after the category tap, the latest dialog is the function list it opened,
		// so the second lookup finds that list rather than the category dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(category);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(function);
	}

	private String label(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Before
	public void storeFlickUp() {
		prefs().edit().putString("setting_key_texteditor_cursor_position_flick_up", "EDIT_UNDO").commit();
	}

	@Test
	public void functionIsSetForAFlickAndAnotherCleared() {
		// Seeded before start() so the screen can read it when it is created.
		prefs().edit().putString("setting_key_texteditor_cursor_position_flick_down", "SEARCH_PREV").commit();
		TextEditorFunctionCallSettingsActivity activity = start();
		assertEquals("Undo", label(activity, R.id.function_call_cursor_position_flick_up_function_text));
		assertEquals("Find previous", label(activity, R.id.function_call_cursor_position_flick_down_function_text));
		activity.findViewById(R.id.function_call_cursor_position_flick_left_change_button).performClick();
		// Second category, third function, which the screen labels Redo.
		choose(1, 2);
		assertEquals("Redo", label(activity, R.id.function_call_cursor_position_flick_left_function_text));
		activity.findViewById(R.id.function_call_cursor_position_flick_up_clear_button).performClick();
		assertEquals("Not set", label(activity, R.id.function_call_cursor_position_flick_up_function_text));
	}

	@Test
	public void saveWritesTheGesturesAndCancelKeepsThem() {
		TextEditorFunctionCallSettingsActivity activity = start();
		activity.findViewById(R.id.function_call_cursor_position_long_press_change_button).performClick();
		// Sixth category, third function, which is stored as EXIT on save.
		choose(5, 2);
		activity.findViewById(R.id.function_call_cursor_position_flick_up_clear_button).performClick();
		activity.findViewById(R.id.navibar_right_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("EXIT", prefs().getString("setting_key_texteditor_cursor_position_longpress", null));
		// A cleared gesture is removed from the file rather than stored as an empty value.
		assertNull(prefs().getString("setting_key_texteditor_cursor_position_flick_up", null));

		// A fresh instance starts from the values just saved; clearing long press and leaving with
		// the left button must write nothing.
		activity = start();
		activity.findViewById(R.id.function_call_cursor_position_long_press_clear_button).performClick();
		activity.findViewById(R.id.navibar_left_button).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertEquals("EXIT", prefs().getString("setting_key_texteditor_cursor_position_longpress", null));
	}
}
