package com.veltebex.android.neomemofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltebex.android.ui.HelpListActivity;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextEditorActivityTest {

	private static final String FILE_ID = "com.veltebex.android.neomemofreeFILE_ID";

	/** Starts the editor as MainActivity.openEditor (with the memo's id) or openNewEditor (null) does. */
	private static TextEditorActivity start(String fileId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class);
		if (fileId != null) {
			intent.putExtra(FILE_ID, fileId);
		}
		TextEditorActivity activity = Robolectric.buildActivity(TextEditorActivity.class, intent).setup().get();
		idle(activity);
		return activity;
	}

	/** Runs the main looper until the editor's worker (load, conversion) has finished. */
	private static void idle(TextEditorActivity activity) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (activity.workerIdle) {
				return;
			}
			Thread.sleep(10);
		}
	}

	private static String store(String fileId, String memo) {
		new MemoDatabase(RuntimeEnvironment.getApplication()).insertMemo(fileId, memo, 0, 1000L);
		return fileId;
	}

	private static Object[] row(String fileId) {
		return new MemoDatabase(RuntimeEnvironment.getApplication()).getMemo(fileId, false);
	}

	private static String text(TextEditorActivity activity) {
		StringBuilder b = new StringBuilder(activity.textEditView.getLineText(0));
		for (int i = 1; i < activity.textEditView.getLineCount(); i++) {
			b.append('\n').append(activity.textEditView.getLineText(i));
		}
		return b.toString();
	}

	private static void key(TextEditorActivity activity, int keyCode, int meta) {
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, meta));
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, meta));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void ctrl(TextEditorActivity activity, int keyCode) {
		key(activity, keyCode, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON);
	}

	/** Types lower-case letters on the hardware keyboard. */
	private static void type(TextEditorActivity activity, String letters) {
		for (char c : letters.toCharArray()) {
			key(activity, KeyEvent.KEYCODE_A + (c - 'a'), 0);
		}
	}

	/** A finger's tap on a toolbar button: down, then up inside it. */
	private static void tap(View button) {
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a row of the list menu dialog shown last. */
	private static void pick(int position) {
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_nochoice);
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** E1 */
	@Test
	public void showsTheTextOfTheMemoItWasStartedFor() throws Exception {
		TextEditorActivity activity = start(store("101", "first line\nsecond"));
		assertEquals("first line\nsecond", text(activity));
		assertEquals("1 : 1", ((TextView) activity.findViewById(R.id.line_info_text)).getText().toString());
	}

	/** E2 */
	@Test
	public void aNewMemoGetsAFreshIdAndNoRowUntilItHasText() throws Exception {
		TextEditorActivity activity = start(null);
		String fileId = activity.textEditView.getFileId();
		assertTrue(fileId.matches("\\d{13}"));
		assertEquals("", text(activity));
		key(activity, KeyEvent.KEYCODE_BACK, 0);
		assertEquals(0, new MemoDatabase(activity).countByFileId(fileId));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	/** E3 */
	@Test
	public void takesTypedTextEnterDeleteAndArrows() throws Exception {
		TextEditorActivity activity = start(null);
		type(activity, "ab");
		key(activity, KeyEvent.KEYCODE_ENTER, 0);
		type(activity, "cd");
		key(activity, KeyEvent.KEYCODE_DPAD_LEFT, 0);
		key(activity, KeyEvent.KEYCODE_DEL, 0);
		assertEquals("ab\nd", text(activity));
		key(activity, KeyEvent.KEYCODE_DPAD_UP, 0);
		key(activity, KeyEvent.KEYCODE_FORWARD_DEL, 0);
		assertEquals("b\nd", text(activity));
		key(activity, KeyEvent.KEYCODE_DPAD_DOWN, 0);
		key(activity, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		assertEquals("2 : 2", ((TextView) activity.findViewById(R.id.line_info_text)).getText().toString());
	}

	/** E4 */
	@Test
	public void backSavesTheEditedMemoAndReturnsOk() throws Exception {
		TextEditorActivity activity = start(store("104", "memo"));
		type(activity, "my");
		key(activity, KeyEvent.KEYCODE_BACK, 0);
		assertEquals("mymemo", row("104")[2]);
		assertTrue((Long) row("104")[5] > 1000L);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	/** E5: the toolbar buttons and the default Ctrl+Z / Ctrl+Y written on the first run. */
	@Test
	public void undoesAndRedoesByButtonAndShortcut() throws Exception {
		TextEditorActivity activity = start(store("105", "x"));
		assertEquals(2, activity.getSharedPreferences("stores", Activity.MODE_PRIVATE)
				.getInt("setting_key_texteditor_shortcutkey_version", 1));
		assertFalse(activity.undoButton.isEnabled());
		type(activity, "ab");
		assertTrue(activity.undoButton.isEnabled());
		tap(activity.undoButton);
		assertEquals("ax", text(activity));
		assertTrue(activity.redoButton.isEnabled());
		tap(activity.redoButton);
		assertEquals("abx", text(activity));
		assertFalse(activity.redoButton.isEnabled());
		ctrl(activity, KeyEvent.KEYCODE_Z);
		ctrl(activity, KeyEvent.KEYCODE_Z);
		assertEquals("x", text(activity));
		assertFalse(activity.undoButton.isEnabled());
		ctrl(activity, KeyEvent.KEYCODE_Y);
		assertEquals("ax", text(activity));
	}

	/** E6 */
	@Test
	public void theSelectButtonTogglesSelectMode() throws Exception {
		TextEditorActivity activity = start(store("106", "abc"));
		View select = activity.findViewById(R.id.select_button);
		tap(select);
		assertTrue(activity.textEditView.isSelectMode());
		key(activity, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		assertEquals("a", activity.textEditView.getSelectedText(false));
		assertTrue(activity.findViewById(R.id.copy_button).isEnabled());
		tap(select);
		assertFalse(activity.textEditView.isSelectMode());
	}

	/** E25: the settings menu (Options "Settings") opens each screen for its request code. */
	@Test
	public void theSettingsMenuOpensEachSettingsScreen() throws Exception {
		TextEditorActivity activity = start(null);
		ShadowActivity shadow = shadowOf(activity);
		Object[][] expected = {{0, TextEditorMainSettingsActivity.class, 100}, {1, TextEditorViewSettingsActivity.class, 101},
				{2, TextEditorShortcutKeySettingsActivity.class, 102}, {3, TextEditorFunctionCallSettingsActivity.class, 131},
				{6, TextSettingsActivity.class, 106}};
		for (Object[] e : expected) {
			shadow.clickMenuItem(android.view.Menu.FIRST + 6);
			pick((Integer) e[0]);
			ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
			assertEquals(((Class<?>) e[1]).getName(), started.intent.getComponent().getClassName());
			assertEquals(e[2], started.requestCode);
		}
	}

	/** E28: Options "Help", and the on-screen menu's Help. */
	@Test
	public void helpOpensTheHelpList() throws Exception {
		TextEditorActivity activity = start(null);
		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 89);
		assertEquals(HelpListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.menu_button2).performClick();
		pick(4);
		assertEquals(HelpListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** E29: the ad network answers "not received", so its banner goes and the house ad stays. */
	@Test
	public void showsTheHouseAdWhenNoBannerArrives() throws Exception {
		TextEditorActivity activity = start(null);
		assertEquals(View.GONE, activity.adView.getVisibility());
		assertFalse(activity.adReceived);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.aview2).getVisibility());
	}

	/** E30: a memo that can't be read is reported, and OK closes the editor. */
	@Test
	public void reportsAMemoThatCannotBeReadAndCloses() throws Exception {
		TextEditorActivity activity = start("no-such-memo");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.read_file_failure_error), message(dialog));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	/** E30: an internal error saves the unsaved text before its dialog, which closes the editor. */
	@Test
	public void anInternalErrorSavesFirstAndCloses() throws Exception {
		TextEditorActivity activity = start(store("131", "text"));
		type(activity, "z");
		activity.sendErrorMessage(new IllegalStateException());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.internal_error_and_finish), message(dialog));
		assertEquals("ztext", row("131")[2]);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void aNewMemoGetsItsRowOnTheFirstSaveWithText() throws Exception {
		TextEditorActivity activity = start(null);
		String fileId = activity.textEditView.getFileId();
		type(activity, "hi");
		key(activity, KeyEvent.KEYCODE_BACK, 0);
		assertEquals("hi", row(fileId)[2]);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void anEmptiedMemoIsDeletedAndInsertedAgainWhenItGetsText() throws Exception {
		TextEditorActivity activity = start(store("141", "x"));
		key(activity, KeyEvent.KEYCODE_FORWARD_DEL, 0);
		assertFalse(activity.saveFileContents());
		assertEquals(0, row("141").length);
		type(activity, "y");
		assertTrue(activity.saveFileContents());
		assertEquals("y", row("141")[2]);
	}

	@Test
	public void textUndoneToWhatIsStoredIsNotSavedAgain() throws Exception {
		TextEditorActivity activity = start(store("142", "x"));
		type(activity, "a");
		ctrl(activity, KeyEvent.KEYCODE_Z);
		key(activity, KeyEvent.KEYCODE_BACK, 0);
		assertEquals(1000L, row("142")[5]);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void aFinishedEditorLeavesNoHistoryToRedoNextTime() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class).putExtra(FILE_ID, store("143", "x"));
		ActivityController<TextEditorActivity> first = Robolectric.buildActivity(TextEditorActivity.class, intent).setup();
		idle(first.get());
		type(first.get(), "a");
		ctrl(first.get(), KeyEvent.KEYCODE_Z);
		key(first.get(), KeyEvent.KEYCODE_BACK, 0);
		first.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		TextEditorActivity second = start("143");
		ctrl(second, KeyEvent.KEYCODE_Y);
		assertEquals("x", text(second));
	}

	/** E1 recreation (a rotation): the typed text of a stored memo, and a blank new memo, come back without a read error. */
	@Test
	public void recreationRestoresTheTextWithoutAReadError() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class);
		for (Intent started : new Intent[] { new Intent(intent).putExtra(FILE_ID, store("161", "abc")), intent }) {
			ActivityController<TextEditorActivity> controller = Robolectric.buildActivity(TextEditorActivity.class, started).setup();
			idle(controller.get());
			String typed = text(controller.get());
			controller.recreate();
			idle(controller.get());
			AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
			assertFalse(shown != null && shown.isShowing());
			assertEquals(typed, text(controller.get()));
		}
	}

	/** Fills the search dialog shown last and presses OK, which applies it and finds the next match. */
	private static void search(TextEditorActivity activity, String keyword, String replacement, boolean regex) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.search_edittext)).setText(keyword);
		((EditText) dialog.findViewById(R.id.replace_edittext)).setText(replacement);
		((CheckBox) dialog.findViewById(R.id.keyword_using_regex_checkbox)).setChecked(regex);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(activity);
	}

	/** The selected range: start line, start index, end line, end index. */
	private static String range(TextEditorActivity activity) {
		return Arrays.toString(activity.textEditView.getSelectedTextRange());
	}

	/** Opens the tools menu with the on-screen menu button (main menu row 2) and picks a row of it. */
	private static void tools(TextEditorActivity activity, int position) {
		activity.findViewById(R.id.menu_button2).performClick();
		pick(2);
		pick(position);
	}

	/** E15: the search button opens the dialog; OK sets keyword, replacement, case and regex switches, finds, and fills the history lists. */
	@Test
	public void theSearchDialogSetsKeywordReplacementSwitchesAndHistory() throws Exception {
		TextEditorActivity activity = start(store("215", "Abc abc"));
		tap(activity.findViewById(R.id.search_button));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_layout).getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(dialog.findViewById(R.id.search_keyword_button).isEnabled());
		((CheckBox) dialog.findViewById(R.id.keyword_distinguish_checkbox)).setChecked(true);
		search(activity, "abc", "x", false);
		assertEquals("abc", activity.textEditView.getSearchKeyword());
		assertEquals("x", activity.textEditView.getReplaceText());
		assertTrue(activity.textEditView.isCaseSensitive());
		assertEquals("[0, 4, 0, 7]", range(activity));
		tap(activity.findViewById(R.id.search_plus_button));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("abc", ((EditText) dialog.findViewById(R.id.search_edittext)).getText().toString());
		EditText replace = (EditText) dialog.findViewById(R.id.replace_edittext);
		replace.setText("");
		dialog.findViewById(R.id.replace_keyword_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("x", replace.getText().toString());
		((EditText) dialog.findViewById(R.id.search_edittext)).setText("A.c");
		((CheckBox) dialog.findViewById(R.id.keyword_using_regex_checkbox)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(activity);
		assertTrue(activity.textEditView.isRegexSearch());
		assertEquals("[0, 0, 0, 3]", range(activity));
		assertEquals(2, activity.searchHistory.size());
	}

	/** E15: an empty keyword and a bad pattern get their errors; OK on them opens the search dialog again. */
	@Test
	public void anEmptyKeywordAndABadRegexAreRefused() throws Exception {
		TextEditorActivity activity = start(store("216", "abc"));
		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 2);
		search(activity, "", "", false);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.search_keyword_empty_error), message(error));
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		search(activity, "a(", "", true);
		error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(error).startsWith(activity.getString(R.string.search_keyword_invalid_regex_syntax_error)));
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.search_edittext) != null);
		assertEquals("", activity.textEditView.getSearchKeyword());
		assertFalse(activity.findViewById(R.id.search_next_button).isEnabled());
	}

	/** E15: the search setup and the shown bar survive a recreation (a rotation). */
	@Test
	public void theSearchSetupSurvivesRecreation() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class).putExtra(FILE_ID, store("224", "ab"));
		ActivityController<TextEditorActivity> controller = Robolectric.buildActivity(TextEditorActivity.class, intent).setup();
		idle(controller.get());
		tap(controller.get().findViewById(R.id.search_button));
		((CheckBox) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.keyword_distinguish_checkbox)).setChecked(true);
		search(controller.get(), "b+", "c", true);
		controller.recreate();
		TextEditorActivity activity = controller.get();
		idle(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_layout).getVisibility());
		assertTrue(activity.findViewById(R.id.search_next_button).isEnabled());
		assertEquals("b+", activity.textEditView.getSearchKeyword());
		assertEquals("c", activity.textEditView.getReplaceText());
		assertTrue(activity.textEditView.isCaseSensitive() && activity.textEditView.isRegexSearch());
	}

	/** E16: next and previous from the bar's buttons, the default F3 / Fn+F3 keys, the search menu (on a key set for it) and the Search key set to search. */
	@Test
	public void findsNextAndPreviousFromButtonsKeysAndTheSearchMenu() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("stores", Activity.MODE_PRIVATE).edit()
				.putBoolean("setting_key_texteditor_assigned_searchkey_to_searchfunction", true)
				.putString("setting_key_texteditor_shortcutkey_search_menu_key_value",
						new SettingsStringCodec().encode(KeyEvent.KEYCODE_S, true, false, false, false, false)).commit();
		TextEditorActivity activity = start(store("217", "ab ab ab"));
		key(activity, KeyEvent.KEYCODE_SEARCH, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_layout).getVisibility());
		search(activity, "ab", "", false);
		assertEquals("[0, 0, 0, 2]", range(activity));
		tap(activity.findViewById(R.id.search_next_button));
		idle(activity);
		assertEquals("[0, 3, 0, 5]", range(activity));
		tap(activity.findViewById(R.id.search_prev_button));
		idle(activity);
		assertEquals("[0, 0, 0, 2]", range(activity));
		key(activity, KeyEvent.KEYCODE_F3, 0);
		idle(activity);
		key(activity, KeyEvent.KEYCODE_F3, 0);
		idle(activity);
		assertEquals("[0, 6, 0, 8]", range(activity));
		key(activity, KeyEvent.KEYCODE_F3, KeyEvent.META_FUNCTION_ON);
		idle(activity);
		assertEquals("[0, 3, 0, 5]", range(activity));
		ctrl(activity, KeyEvent.KEYCODE_S);
		pick(2);
		idle(activity);
		assertEquals("[0, 6, 0, 8]", range(activity));
		ctrl(activity, KeyEvent.KEYCODE_S);
		pick(1);
		idle(activity);
		assertEquals("[0, 3, 0, 5]", range(activity));
		key(activity, KeyEvent.KEYCODE_SEARCH, 0);
		assertEquals(View.GONE, activity.findViewById(R.id.search_layout).getVisibility());
	}

	/** E16: with the Search key not set to search it goes on to the system; switched off it is swallowed. Neither opens the search. */
	@Test
	public void theSearchKeyFollowsItsSettings() throws Exception {
		for (boolean enabled : new boolean[] {true, false}) {
			RuntimeEnvironment.getApplication().getSharedPreferences("stores", Activity.MODE_PRIVATE).edit()
					.putBoolean("setting_key_texteditor_enabled_searchkey", enabled).commit();
			TextEditorActivity activity = start(store("218" + enabled, "ab"));
			assertEquals(!enabled, activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
			assertEquals(View.GONE, activity.findViewById(R.id.search_layout).getVisibility());
		}
	}

	/** E17: replace next and previous (each replaces the selected match, then selects the next match its way) and replace all with its count. */
	@Test
	public void replacesNextPreviousAndAll() throws Exception {
		TextEditorActivity activity = start(store("219", "ab ab ab ab"));
		tap(activity.findViewById(R.id.search_button));
		search(activity, "ab", "X", false);
		tap(activity.findViewById(R.id.replace_next_button));
		idle(activity);
		assertEquals("X ab ab ab", text(activity));
		assertEquals("[0, 2, 0, 4]", range(activity));
		tap(activity.findViewById(R.id.replace_prev_button));
		idle(activity);
		assertEquals("X X ab ab", text(activity));
		assertEquals("[0, 7, 0, 9]", range(activity));
		tap(activity.findViewById(R.id.replace_prev_button));
		idle(activity);
		assertEquals("X X ab X", text(activity));
		assertEquals("[0, 4, 0, 6]", range(activity));
		tap(activity.findViewById(R.id.replace_all_button));
		idle(activity);
		assertEquals("X X X X", text(activity));
		assertEquals("Replaced 1 occurrence(s).", ShadowToast.getTextOfLatestToast());
		tap(activity.findViewById(R.id.replace_next_button));
		idle(activity);
		assertEquals("X X X X", text(activity));
		assertEquals(activity.getString(R.string.search_text_not_found), ShadowToast.getTextOfLatestToast());
	}

	/** E20: a tab from the tools menu, the date from the Options menu's tools, the time from a shortcut key set for it. */
	@Test
	public void insertsATabTheDateAndTheTime() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("stores", Activity.MODE_PRIVATE).edit()
				.putString("setting_key_texteditor_shortcutkey_insert_time_key_value",
						new SettingsStringCodec().encode(KeyEvent.KEYCODE_T, true, false, false, false, false)).commit();
		TextEditorActivity activity = start(store("220", "x"));
		tools(activity, 1);
		assertEquals("\tx", text(activity));
		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 3);
		pick(3);
		String date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
		assertEquals("\t" + date + "x", text(activity));
		ctrl(activity, KeyEvent.KEYCODE_T);
		String time = text(activity).substring(1 + date.length(), text(activity).length() - 1);
		assertEquals(time, DateFormat.getTimeInstance().format(DateFormat.getTimeInstance().parse(time)));
	}

	/** E21: the tools menu's "Insert text" lists the fixed phrases of Texts.db; the picked one goes in at the cursor. */
	@Test
	public void insertsAFixedPhraseFromTheList() throws Exception {
		new TextDatabase(RuntimeEnvironment.getApplication()).insertText("Hello");
		new TextDatabase(RuntimeEnvironment.getApplication()).insertText("Regards");
		TextEditorActivity activity = start(store("221", "x"));
		tools(activity, 2);
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_nochoice);
		assertEquals(2, list.getAdapter().getCount());
		pick(1);
		assertEquals("Regardsx", text(activity));
	}

	/** E22: the tools menu's case and width rows and the kana sub-menu's four rows, each on the selected text. */
	@Test
	public void convertsTheSelectionFromTheToolsAndKanaMenus() throws Exception {
		TextEditorActivity activity = start(store("222", "Ab ｶﾞ"));
		Object[][] steps = {{5, -1, "ab ｶﾞ"}, {6, -1, "AB ｶﾞ"}, {8, -1, "ＡＢ\u3000ｶﾞ"}, {7, -1, "AB ｶﾞ"},
				{9, 0, "AB ガ"}, {9, 2, "AB が"}, {9, 3, "AB ガ"}, {9, 1, "AB ｶﾞ"}};
		for (Object[] step : steps) {
			ctrl(activity, KeyEvent.KEYCODE_A);
			tools(activity, (Integer) step[0]);
			if ((Integer) step[1] >= 0) {
				pick((Integer) step[1]);
			}
			idle(activity);
			assertEquals(step[2], text(activity));
		}
	}

	/** E22: without a selection the conversions (here lower case and half width) show the code's error and leave the text. */
	@Test
	public void convertingWithoutASelectionIsAnError() throws Exception {
		TextEditorActivity activity = start(store("223", "Ab"));
		for (int position : new int[] {5, 7}) {
			tools(activity, position);
			assertEquals(activity.getString(R.string.texteditor_text_not_selected_error), message(ShadowAlertDialog.getLatestAlertDialog()));
			assertEquals("Ab", text(activity));
		}
	}
}
