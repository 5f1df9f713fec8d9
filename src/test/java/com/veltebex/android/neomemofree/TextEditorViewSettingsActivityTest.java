/*
 * Robolectric tests drive the editor view-settings screen the way its caller does. start()
 * launches it for result from a bare host activity, the helpers tap rows that open dialogs or
 * child choosers, and save() presses the right navigation button and checks RESULT_OK. Edits made
 * on the screen are checked on its views and the editor view, then the tests read the "stores"
 * preferences to see what save wrote, or, for cancel, that nothing was written. Child screens are
 * built from the exact intent the settings screen started, and their result is fed back with
 * receiveResult, so request codes must match.
 */
package com.veltebex.android.neomemofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltebex.android.files.FileChooserActivity;
import com.veltebex.android.files.Waits;
import com.veltebex.android.ui.ColorChooserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TextEditorViewSettingsActivityTest {

	/**
	 * The same preferences file the settings screen loads at start and writes on save; tests seed
	 * it before start() to set the initial values shown.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("stores", Context.MODE_PRIVATE);
	}

	/**
	 * Runs everything posted to the main looper, so dialogs and view updates queued by a click
	 * exist before the test looks for them.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** As TextEditorActivity.openViewSettings starts it (request 101). */
	private static TextEditorViewSettingsActivity start() {
		// A plain host activity only serves as the caller, so the request code and intent are
		// captured as actually sent rather than built by hand.
		Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
		editor.startActivityForResult(new Intent(editor.getApplication(), TextEditorViewSettingsActivity.class), 101);
		ShadowActivity.IntentForResult sent = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(101, sent.requestCode);
		TextEditorViewSettingsActivity activity = Robolectric.buildActivity(TextEditorViewSettingsActivity.class, sent.intent).setup().get();
		idle();
		return activity;
	}

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a row's button; returns the dialog it opens. */
	private static AlertDialog tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
		// Robolectric tracks the latest dialog, so the caller gets whatever the click opened, or
		// an older dialog if the click opened none.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types into the open input dialog and presses OK; returns the dialog shown next. */
	private static AlertDialog enter(String value) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(value);
		// Pressing OK makes the screen validate the text; the dialog returned afterwards is either
		// an error message or, for an accepted value, whichever dialog was shown last.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Runs the colour chooser that the row's button starts, sets its red slider, and hands its result back. */
	private static void pickRed(TextEditorViewSettingsActivity activity, int id, int request, int red) {
		activity.findViewById(id).performClick();
		// The button starts the chooser for result; its request code tells which colour the
		// returned value belongs to, e.g. 10 for text and 16 for tab colour in the colour test.
		ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(request, sent.requestCode);
		assertEquals(ColorChooserActivity.class.getName(), sent.intent.getComponent().getClassName());
		ColorChooserActivity chooser = Robolectric.buildActivity(ColorChooserActivity.class, sent.intent).setup().get();
		((SeekBar) chooser.findViewById(R.id.rgb_red_value_seekbar)).setProgress(red);
		chooser.findViewById(R.id.navibar_right_button).performClick();
		// The chooser's result code and intent are handed back under the intent it was started
		// with, so the settings screen receives them with the matching request code.
		shadowOf(activity).receiveResult(sent.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		idle();
	}

	private static void save(Activity activity) {
		activity.findViewById(R.id.navibar_right_button).performClick();
		// The right navigation button must set RESULT_OK and finish; the preference checks that
		// follow depend on save having written them.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fontIsChosenBuiltInOrAsAFontFile() throws Exception {
		// An empty .ttf file in external storage; the test relies on it being row 0 of the file
		// chooser's listing.
		File font = new File(Environment.getExternalStorageDirectory(), "a.ttf");
		font.createNewFile();
		TextEditorViewSettingsActivity activity = start();
		// With nothing stored, the font row shows Monospace.
		assertEquals("Monospace", shown(activity, R.id.font_path_text));

		// Item 4 of the font list is Serif, and the editor view's font number follows the list
		// position.
		shadowOf(tap(activity, R.id.font_button)).clickOnItem(4);
		assertEquals("Serif", shown(activity, R.id.font_path_text));
		assertEquals(4, activity.editorView.getFontNo());

		// The last entry opens the font-file chooser (request 20); the file tapped there comes back.
		shadowOf(tap(activity, R.id.font_button)).clickOnItem(5);
		ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(20, sent.requestCode);
		FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, sent.intent).setup().get();
		// The chooser's listing must be ready before its row 0 can be tapped.
		Waits.listing(chooser);
		chooser.onItemClick(null, null, 0, 0);
		shadowOf(activity).receiveResult(sent.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		idle();
		assertEquals(font.getAbsolutePath(), shown(activity, R.id.font_path_text));

		save(activity);
		// A font file is saved as style number 9999 together with its absolute path; the default 2
		// passed to getInt would show if nothing were written.
		assertEquals(9999, prefs().getInt("setting_key_texteditor_font_style_no", 2));
		assertEquals(font.getAbsolutePath(), prefs().getString("setting_key_texteditor_font_path", null));
	}

	@Test
	public void coloursComeFromTheColourChooserAndResetToTheDefaults() {
		// Seeding a background colour proves the screen loads stored colours into the editor view
		// before any change.
		prefs().edit().putLong("setting_key_texteditor_background_color", 0xFF000080L).commit();
		TextEditorViewSettingsActivity activity = start();
		assertEquals(0xFF000080L, activity.editorView.getBackColor());

		// Only the red channel changes, so red 255 turning the text colour into 0xFFFF0000 means
		// alpha, green and blue keep the values the chooser was given.
		pickRed(activity, R.id.text_color_button, 10, 255);
		// The tab colour with red set to 0 is saved as 0xFF00AAAA, again keeping the other three
		// channels it was started with.
		pickRed(activity, R.id.tab_color_button, 16, 0);
		assertEquals(0xFFFF0000L, activity.editorView.getTextColor());
		// The reset replaces the seeded 0xFF000080 with the editor default, which save writes as
		// -1.
		activity.findViewById(R.id.background_color_reset_button).performClick();

		save(activity);
		assertEquals(0xFFFF0000L, prefs().getLong("setting_key_texteditor_text_color", 0));
		assertEquals(0xFF00AAAAL, prefs().getLong("setting_key_texteditor_tab_color", 0));
		assertEquals(-1L, prefs().getLong("setting_key_texteditor_background_color", 0));
		// Never changed: saved with the editor's default.
		assertEquals(-16776961L, prefs().getLong("setting_key_texteditor_linebreak_color", 0));
	}

	@Test
	public void tabWidthAndMarginsAreSetAndReset() {
		// The seeded tab width 8 and left margin 5 must appear in their rows at start.
		prefs().edit().putInt("setting_key_texteditor_tab_indent_size", 8).putInt("setting_key_texteditor_margin_left_size", 5).commit();
		TextEditorViewSettingsActivity activity = start();
		assertEquals("8", shown(activity, R.id.tab_indent_text));
		assertEquals("5", shown(activity, R.id.margin_left_text));

		tap(activity, R.id.tab_indent_button);
		enter("2");
		tap(activity, R.id.margin_top_button);
		enter("30");
		tap(activity, R.id.margin_right_button);
		enter("16");
		// The left margin reset goes back to 20, discarding the seeded 5.
		activity.findViewById(R.id.margin_left_reset_button).performClick();
		assertEquals("2", shown(activity, R.id.tab_indent_text));
		assertEquals("30", shown(activity, R.id.margin_top_text));
		assertEquals("16", shown(activity, R.id.margin_right_text));
		assertEquals("20", shown(activity, R.id.margin_left_text));

		save(activity);
		assertEquals(2, prefs().getInt("setting_key_texteditor_tab_indent_size", 0));
		assertEquals(30, prefs().getInt("setting_key_texteditor_margin_top_size", -1));
		// The bottom margin was never touched, so 20 is what save writes for it.
		assertEquals(20, prefs().getInt("setting_key_texteditor_margin_bottom_size", -1));
		assertEquals(20, prefs().getInt("setting_key_texteditor_margin_left_size", -1));
		assertEquals(16, prefs().getInt("setting_key_texteditor_margin_right_size", -1));
	}

	@Test
	public void cancelLeavesTheStoredSettings() {
		prefs().edit().putInt("setting_key_texteditor_tab_indent_size", 8).commit();
		TextEditorViewSettingsActivity activity = start();
		// Resets change only the values on screen; tab width shows its default 4 while the stored
		// 8 stays.
		activity.findViewById(R.id.tab_indent_reset_button).performClick();
		activity.findViewById(R.id.text_color_reset_button).performClick();
		assertEquals("4", shown(activity, R.id.tab_indent_text));

		activity.findViewById(R.id.navibar_left_button).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		// The seeded tab width is the only preference entry, so cancelling wrote neither the reset
		// values nor anything else.
		assertEquals(1, prefs().getAll().size());
		assertEquals(8, prefs().getInt("setting_key_texteditor_tab_indent_size", 0));
	}

	@Test
	public void badTabWidthsGetTheirErrorsAndTheDialogAgain() {
		TextEditorViewSettingsActivity activity = start();
		// Empty input gets the empty-error message; 0 and a number past int range both get the
		// out-of-range message.
		String[] inputs = { "", "0", "99999999999" };
		int[] errors = { R.string.texteditor_tab_indent_empty_error, R.string.texteditor_tab_indent_unjust_error,
				R.string.texteditor_tab_indent_unjust_error };
		tap(activity, R.id.tab_indent_button);
		for (int i = 0; i < inputs.length; i++) {
			AlertDialog error = enter(inputs[i]);
			assertEquals(activity.getString(errors[i]), shadowOf(error).getMessage().toString());
			// Dismissing the error reopens the input dialog, recognised by its title, so the
			// loop's next enter() types into it.
			error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(activity.getString(R.string.texteditor_settings_tab_indent_size),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
		// No refused value reaches the row, which keeps the default 4.
		assertEquals("4", shown(activity, R.id.tab_indent_text));
	}

	@Test
	public void badMarginsGetTheirErrorsAndTheDialogAgain() {
		TextEditorViewSettingsActivity activity = start();
		// Half the shorter screen side is already too wide; a number past int fails to parse.
		int tooWide = Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels) / 2;
		String[] inputs = { "", String.valueOf(tooWide), "99999999999" };
		int[] errors = { R.string.texteditor_margin_empty_error, R.string.texteditor_margin_unjust_error,
				R.string.texteditor_margin_unjust_error };
		tap(activity, R.id.margin_bottom_button);
		for (int i = 0; i < inputs.length; i++) {
			AlertDialog error = enter(inputs[i]);
			assertEquals(activity.getString(errors[i]), shadowOf(error).getMessage().toString());
			error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(activity.getString(R.string.texteditor_settings_margin_bottom_size),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
		// The bottom margin keeps its default 20 after the refused inputs.
		assertEquals("20", shown(activity, R.id.margin_bottom_text));
		// The loop leaves the input dialog open, and one less than half the shorter side is
		// accepted: on a 320 by 470 display 160 is refused and 159 is shown.
		enter(String.valueOf(tooWide - 1));
		assertEquals(String.valueOf(tooWide - 1), shown(activity, R.id.margin_bottom_text));
	}
}
