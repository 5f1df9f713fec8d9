/*
 * Drives TextEditorActivity under Robolectric from the outside. Most tests store a memo row
 * through MemoDatabase and start the editor with an intent carrying that row's id; a new-memo test
 * passes no id. The tests then feed the editor key events, touches, menu picks and dialog buttons,
 * and check the text, the "line : column" status line, the selection range, the stored rows, the
 * "stores" preferences and the intents started. After each input the helpers idle the main looper
 * so posted work runs, and idle() also waits on the editor's workerIdle flag because loading,
 * searches and conversions finish on a worker thread. Tests that change settings write the
 * "stores" preferences before start(), so the editor reads them while it is being created.
 */
package com.veltebex.android.neomemofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltebex.android.ui.HelpListActivity;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextEditorActivityTest {

	/**
	 * Extra key under which start() puts the memo id. Without the extra the editor behaves as for
	 * a new memo, as start(null) shows, so a key that did not match would turn every stored-memo
	 * test into a new-memo one.
	 */
	private static final String FILE_ID = "com.veltebex.android.neomemofreeFILE_ID";

	/** Starts the editor as MainActivity.openEditor (with the memo's id) or openNewEditor (null) does. */
	private static TextEditorActivity start(String fileId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class);
		// Only a non-null id becomes an extra; a null leaves the intent bare, which is how a new
		// memo is opened.
		if (fileId != null) {
			intent.putExtra(FILE_ID, fileId);
		}
		// setup() runs create, start, postCreate, resume and visible in order. The memo text
		// arrives from the editor's worker, so the activity may still be empty here until idle()
		// has waited for it.
		TextEditorActivity activity = Robolectric.buildActivity(TextEditorActivity.class, intent).setup().get();
		idle(activity);
		return activity;
	}

	/** Runs the main looper until the editor's worker (load, conversion) has finished, for at most 10 s. */
	private static void idle(TextEditorActivity activity) throws Exception {
		// Polls at most 1000 times with a 10 ms sleep, about 10 s in all. Each round idles the
		// main looper first, so results the worker posted back are handled before workerIdle is
		// read.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Returns as soon as the flag is set; if it never is, the loop runs out and the
			// caller's assertions report the state as it stands.
			if (activity.workerIdle) {
				return;
			}
			// The real sleep lets the worker thread run, because idling the looper only runs what
			// is already queued on the main thread.
			Thread.sleep(10);
		}
	}

	/**
	 * Inserts a row with the given text, 0 as the third argument and 1000L as the last. Later
	 * asserts read index 5 of the row against that 1000L to tell whether the editor wrote the row
	 * again. The id is returned so the call can nest inside start().
	 */
	private static String store(String fileId, String memo) {
		new MemoDatabase(RuntimeEnvironment.getApplication()).insertMemo(fileId, memo, 0, 1000L);
		return fileId;
	}

	private static Object[] row(String fileId) {
		// Index 2 of the returned row holds the memo text and index 5 the value first stored as
		// 1000L; a missing row comes back with length 0, which the emptied-memo test relies on.
		return new MemoDatabase(RuntimeEnvironment.getApplication()).getMemo(fileId, false);
	}

	private static String text(TextEditorActivity activity) {
		StringBuilder b = new StringBuilder(activity.textEditView.getLineText(0));
		for (int i = 1; i < activity.textEditView.getLineCount(); i++) {
			b.append('\n').append(activity.textEditView.getLineText(i));
		}
		return b.toString();
	}

	/**
	 * Sends a down and then an up event with the same meta state through dispatchKeyEvent, as a
	 * hardware keyboard does, then idles the looper so whatever the editor posts runs before the
	 * next assertion.
	 */
	private static void key(TextEditorActivity activity, int keyCode, int meta) {
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, meta));
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, meta));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void ctrl(TextEditorActivity activity, int keyCode) {
		// Sets both META_CTRL_ON and META_CTRL_LEFT_ON, the state a real left Ctrl key produces,
		// so shortcut matching sees a proper Ctrl press.
		key(activity, keyCode, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON);
	}

	/** Types lower-case letters on the hardware keyboard. */
	private static void type(TextEditorActivity activity, String letters) {
		for (char c : letters.toCharArray()) {
			// Key codes for A to Z are consecutive, so the offset from 'a' picks the code: 'c'
			// gives KEYCODE_A + 2, which is KEYCODE_C. A character outside a to z would map to an
			// unrelated code.
			key(activity, KeyEvent.KEYCODE_A + (c - 'a'), 0);
		}
	}

	/** A finger's tap on a toolbar button: down, then up inside it. */
	private static void tap(View button) {
		// Down and up come 50 ms apart at (1, 1), inside the view's own bounds, so the button sees
		// a short press and release and treats it as a click.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a row of the list menu dialog shown last. */
	private static void pick(int position) {
		// The menu dialogs list their rows in a ListView with the id list_nochoice. Since pick()
		// always acts on the latest dialog, chained picks follow menus into their sub-menus.
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_nochoice);
		// Passing the position as both position and id calls the list's item listener just as a
		// user's tap on that row would.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(AlertDialog dialog) {
		// Message text as recorded by the dialog's shadow, so it can be compared with string
		// resources or literal text.
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void showsTheTextOfTheMemoItWasStartedFor() throws Exception {
		TextEditorActivity activity = start(store("101", "first line\nsecond"));
		assertEquals("first line\nsecond", text(activity));
		// The status line is "line : column" with both parts 1-based, so a freshly opened memo has
		// its cursor at the very start.
		assertEquals("1 : 1", ((TextView) activity.findViewById(R.id.line_info_text)).getText().toString());
	}

	@Test
	public void aNewMemoGetsAFreshIdAndNoRowUntilItHasText() throws Exception {
		TextEditorActivity activity = start(null);
		String fileId = activity.textEditView.getFileId();
		// The generated id must be exactly 13 decimal digits.
		assertTrue(fileId.matches("\\d{13}"));
		assertEquals("", text(activity));
		// Back on an untouched new memo writes nothing: no row with that id appears and the result
		// stays RESULT_CANCELED.
		key(activity, KeyEvent.KEYCODE_BACK, 0);
		assertEquals(0, new MemoDatabase(activity).countByFileId(fileId));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void takesTypedTextEnterDeleteAndArrows() throws Exception {
		TextEditorActivity activity = start(null);
		// Typing starts at the cursor of the empty new memo.
		type(activity, "ab");
		key(activity, KeyEvent.KEYCODE_ENTER, 0);
		type(activity, "cd");
		key(activity, KeyEvent.KEYCODE_DPAD_LEFT, 0);
		key(activity, KeyEvent.KEYCODE_DEL, 0);
		// Trace: "ab", Enter and "cd" give "ab\ncd" with the cursor at 2 : 3. Left moves it before
		// 'd', and Delete removes the 'c' behind it, leaving "ab\nd" with the cursor at 2 : 1.
		assertEquals("ab\nd", text(activity));
		key(activity, KeyEvent.KEYCODE_DPAD_UP, 0);
		key(activity, KeyEvent.KEYCODE_FORWARD_DEL, 0);
		// Up from 2 : 1 lands at 1 : 1, before 'a', and forward delete removes that 'a'.
		assertEquals("b\nd", text(activity));
		key(activity, KeyEvent.KEYCODE_DPAD_DOWN, 0);
		key(activity, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		// Down returns to 2 : 1 and Right steps over 'd' to 2 : 2.
		assertEquals("2 : 2", ((TextView) activity.findViewById(R.id.line_info_text)).getText().toString());
	}

	/** Page Down moves by about one screen of rows, not by the whole text; Page Up goes back. */
	@Test
	public void pageKeysMoveByAScreen() throws Exception {
		// One hundred lines numbered 1 to 100, far more rows than a screen shows, so a page jump
		// can be told apart from a jump to the end.
		StringBuilder memo = new StringBuilder("1");
		for (int i = 2; i <= 100; i++) {
			memo.append('\n').append(i);
		}
		TextEditorActivity activity = start(store("2172", memo.toString()));
		key(activity, KeyEvent.KEYCODE_PAGE_DOWN, 0);
		int line = Integer.parseInt(lineInfo(activity).split(" : ")[0]);
		// The line must be past 2 and below 50: more than a one-row step and less than half the
		// text. The status text is the failure message.
		assertTrue(lineInfo(activity), line > 2 && line < 50);
		key(activity, KeyEvent.KEYCODE_PAGE_UP, 0);
		// Page Up from there must come back exactly to the start.
		assertEquals("1 : 1", lineInfo(activity));
	}

	@Test
	public void backSavesTheEditedMemoAndReturnsOk() throws Exception {
		TextEditorActivity activity = start(store("104", "memo"));
		type(activity, "my");
		key(activity, KeyEvent.KEYCODE_BACK, 0);
		// The cursor opens at the start, so "my" goes before "memo".
		assertEquals("mymemo", row("104")[2]);
		// Index 5 now beyond the 1000L that store() wrote shows that the save rewrote the row.
		assertTrue((Long) row("104")[5] > 1000L);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	/** The toolbar buttons and the default Ctrl+Z / Ctrl+Y written on the first run. */
	@Test
	public void undoesAndRedoesByButtonAndShortcut() throws Exception {
		TextEditorActivity activity = start(store("105", "x"));
		// A shortcut-key version of 2 shows the first-run defaults were written; 1 is only what
		// getInt returns when nothing is stored.
		assertEquals(2, activity.getSharedPreferences("stores", Activity.MODE_PRIVATE)
				.getInt("setting_key_texteditor_shortcutkey_version", 1));
		// Nothing has been typed yet, so there is nothing to undo and the button is disabled.
		assertFalse(activity.undoButton.isEnabled());
		type(activity, "ab");
		assertTrue(activity.undoButton.isEnabled());
		tap(activity.undoButton);
		// Typing "ab" before "x" gives "abx"; one undo removes only the 'b', so each key press is
		// its own undo step.
		assertEquals("ax", text(activity));
		assertTrue(activity.redoButton.isEnabled());
		tap(activity.redoButton);
		assertEquals("abx", text(activity));
		// After redoing back to the latest state, nothing is left to redo and the button turns
		// off.
		assertFalse(activity.redoButton.isEnabled());
		ctrl(activity, KeyEvent.KEYCODE_Z);
		ctrl(activity, KeyEvent.KEYCODE_Z);
		// Two Ctrl+Z steps undo both letters; with the history used up the undo button is disabled
		// again.
		assertEquals("x", text(activity));
		assertFalse(activity.undoButton.isEnabled());
		ctrl(activity, KeyEvent.KEYCODE_Y);
		// Ctrl+Y redoes one step, bringing back the 'a'.
		assertEquals("ax", text(activity));
	}

	@Test
	public void theSelectButtonTogglesSelectMode() throws Exception {
		TextEditorActivity activity = start(store("106", "abc"));
		View select = activity.findViewById(R.id.select_button);
		tap(select);
		assertTrue(activity.textEditView.isSelectMode());
		// In select mode a cursor move stretches the selection from where the mode began, so one
		// Right selects "a" and enables the copy button.
		key(activity, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		assertEquals("a", activity.textEditView.getSelectedText(false));
		assertTrue(activity.findViewById(R.id.copy_button).isEnabled());
		tap(select);
		// A second tap on the same button leaves select mode.
		assertFalse(activity.textEditView.isSelectMode());
	}

	/** The settings menu (Options "Settings") opens each screen for its request code. Saved margins lay the open memo out again, as opening it anew does. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theSettingsMenuOpensEachSettingsScreen() throws Exception {
		// Native graphics mode gives real text measurement, so row breaks depend on margins and
		// font as they would on a device. Twenty copies of the 22-character phrase make a line
		// long enough to wrap into several rows.
		TextEditorActivity activity = start(store("213", "0123456789 abcdefghij ".repeat(20)));
		String before = Arrays.toString(activity.textEditView.lines.get(0).rowStarts);
		ShadowActivity shadow = shadowOf(activity);
		// Each entry holds the settings list position, the activity class it must start and its
		// request code. Positions 4 and 5 are not here because they open the text-size and
		// brightness dialogs instead of activities.
		Object[][] expected = {{0, TextEditorMainSettingsActivity.class, 100}, {1, TextEditorViewSettingsActivity.class, 101},
				{2, TextEditorShortcutKeySettingsActivity.class, 102}, {3, TextEditorFunctionCallSettingsActivity.class, 131},
				{6, TextSettingsActivity.class, 106}};
		Intent viewSettings = null;
		for (Object[] e : expected) {
			// The menu is opened again every round because picking a row closes the list.
			// getNextStartedActivityForResult consumes the starts in order, so each round reads
			// only its own.
			shadow.clickMenuItem(android.view.Menu.FIRST + 6);
			pick((Integer) e[0]);
			ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
			assertEquals(((Class<?>) e[1]).getName(), started.intent.getComponent().getClassName());
			assertEquals(e[2], started.requestCode);
			// Keeps the view-settings intent so its result can be delivered after the loop.
			viewSettings = started.requestCode == 101 ? started.intent : viewSettings;
		}
		// commit() writes synchronously, so the new margins are stored before the result below
		// arrives.
		stores().edit().putInt("setting_key_texteditor_margin_left_size", 40).putInt("setting_key_texteditor_margin_right_size", 100).commit();
		// RESULT_OK for request 101 is what makes the editor apply the new margins; idle() waits
		// in case the new layout is built on the worker.
		shadow.receiveResult(viewSettings, Activity.RESULT_OK, null);
		idle(activity);
		// A second editor opened on the same memo with the new margins gives the reference layout.
		String reopened = Arrays.toString(start("213").textEditView.lines.get(0).rowStarts);
		// The layout must have changed from the default margins, and the first editor must now
		// match a fresh opening.
		assertNotEquals(before, reopened);
		assertEquals(reopened, Arrays.toString(activity.textEditView.lines.get(0).rowStarts));
	}

	/** Options "Help", and the on-screen menu's Help. */
	@Test
	public void helpOpensTheHelpList() throws Exception {
		TextEditorActivity activity = start(null);
		// Options item FIRST + 89 opens help with a plain start, with no request code.
		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 89);
		assertEquals(HelpListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.menu_button2).performClick();
		// Row 4 of the on-screen main menu is Help.
		pick(4);
		assertEquals(HelpListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The ad network answers "not received", so its banner goes and the house ad stays. */
	@Test
	public void showsTheHouseAdWhenNoBannerArrives() throws Exception {
		TextEditorActivity activity = start(null);
		// No banner is received under Robolectric, so the checks can run right after start.
		assertEquals(View.GONE, activity.adView.getVisibility());
		assertFalse(activity.adReceived);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.aview2).getVisibility());
	}

	/** A memo that can't be read is reported, and OK closes the editor. */
	@Test
	public void reportsAMemoThatCannotBeReadAndCloses() throws Exception {
		// No row has this id, so the load fails and the read-failure dialog is shown instead of
		// text.
		TextEditorActivity activity = start("no-such-memo");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.read_file_failure_error), message(dialog));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Closing after a failed read leaves RESULT_CANCELED, as nothing was saved.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	/** An internal error saves the unsaved text before its dialog, which closes the editor. */
	@Test
	public void anInternalErrorSavesFirstAndCloses() throws Exception {
		TextEditorActivity activity = start(store("131", "text"));
		type(activity, "z");
		// sendErrorMessage is called directly on the main thread; the dialog and the save only
		// appear once the looper runs.
		activity.sendErrorMessage(new IllegalStateException());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.internal_error_and_finish), message(dialog));
		// The row already holds "ztext" while the dialog is still open, so the save comes before
		// the user answers.
		assertEquals("ztext", row("131")[2]);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// The result is RESULT_OK because the pending edit was saved.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void aNewMemoGetsItsRowOnTheFirstSaveWithText() throws Exception {
		TextEditorActivity activity = start(null);
		// The id is fixed at start and used for the row the first save inserts.
		String fileId = activity.textEditView.getFileId();
		type(activity, "hi");
		key(activity, KeyEvent.KEYCODE_BACK, 0);
		// The row for the generated id exists only now, after a save with text.
		assertEquals("hi", row(fileId)[2]);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void anEmptiedMemoIsDeletedAndInsertedAgainWhenItGetsText() throws Exception {
		TextEditorActivity activity = start(store("141", "x"));
		// Forward delete at the start removes the only character, leaving the memo empty.
		key(activity, KeyEvent.KEYCODE_FORWARD_DEL, 0);
		// Saving an empty memo returns false and removes the stored row, so row() comes back with
		// no columns.
		assertFalse(activity.saveFileContents());
		assertEquals(0, row("141").length);
		type(activity, "y");
		// Once text returns the same id is inserted again, and the save returns true.
		assertTrue(activity.saveFileContents());
		assertEquals("y", row("141")[2]);
	}

	@Test
	public void textUndoneToWhatIsStoredIsNotSavedAgain() throws Exception {
		TextEditorActivity activity = start(store("142", "x"));
		type(activity, "a");
		ctrl(activity, KeyEvent.KEYCODE_Z);
		key(activity, KeyEvent.KEYCODE_BACK, 0);
		// Index 5 still holds the 1000L written by store(), so no write happened: text equal to
		// what is stored counts as unchanged even though keys were pressed.
		assertEquals(1000L, row("142")[5]);
		// With nothing saved the result stays RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void aFinishedEditorLeavesNoHistoryToRedoNextTime() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class).putExtra(FILE_ID, store("143", "x"));
		// A controller instead of start() lets the test drive pause, stop and destroy itself.
		ActivityController<TextEditorActivity> first = Robolectric.buildActivity(TextEditorActivity.class, intent).setup();
		idle(first.get());
		type(first.get(), "a");
		ctrl(first.get(), KeyEvent.KEYCODE_Z);
		key(first.get(), KeyEvent.KEYCODE_BACK, 0);
		// The first editor goes through its whole lifecycle before the second opens, so any
		// history that outlived it would show up as a redo in the second editor.
		first.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		TextEditorActivity second = start("143");
		ctrl(second, KeyEvent.KEYCODE_Y);
		// Ctrl+Y finds nothing to redo, so the undone 'a' does not come back.
		assertEquals("x", text(second));
	}

	/** Loading the memo's text keeps the top margin set in the view settings. */
	@Test
	public void theTopMarginStaysOnceTheMemoIsLoaded() throws Exception {
		// Written before start so the editor reads a top margin of 30 while it is created; the
		// check is that loading the text afterwards keeps it.
		stores().edit().putInt("setting_key_texteditor_margin_top_size", 30).commit();
		TextEditorActivity activity = start(store("151", "ab"));
		assertEquals(30, activity.textEditView.getTopMarginSize());
	}

	/** Recreation (a rotation): the typed text of a stored memo, and a blank new memo, come back without a read error. */
	@Test
	public void recreationRestoresTheTextWithoutAReadError() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class);
		// Two rounds: a stored memo with id 161, then the bare intent of a new memo. new
		// Intent(intent) copies the intent, so the extra does not leak into the second round.
		for (Intent started : new Intent[] { new Intent(intent).putExtra(FILE_ID, store("161", "abc")), intent }) {
			ActivityController<TextEditorActivity> controller = Robolectric.buildActivity(TextEditorActivity.class, started).setup();
			idle(controller.get());
			// Text shown before recreation; for the new memo it is empty.
			String typed = text(controller.get());
			// recreate() destroys the activity and builds a new one from its saved instance state,
			// as a rotation does; controller.get() then returns the new instance.
			controller.recreate();
			idle(controller.get());
			AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
			// Null means no dialog was ever shown; a dialog that exists must not be showing.
			assertFalse(shown != null && shown.isShowing());
			assertEquals(typed, text(controller.get()));
		}
	}

	/** Fills the search dialog shown last and presses OK, which applies it and finds the next match. */
	private static void search(TextEditorActivity activity, String keyword, String replacement, boolean regex) throws Exception {
		// Fills the keyword, replacement and regex fields only; the case-sensitivity box keeps
		// whatever the caller set beforehand.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.search_edittext)).setText(keyword);
		((EditText) dialog.findViewById(R.id.replace_edittext)).setText(replacement);
		((CheckBox) dialog.findViewById(R.id.keyword_using_regex_checkbox)).setChecked(regex);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The search runs on the worker, so idle() waits for the match to be selected.
		idle(activity);
	}

	/** The selected range: start line, start index, end line, end index. */
	private static String range(TextEditorActivity activity) {
		// Lines and indexes here are 0-based, unlike the 1-based status line; the end index is one
		// past the last selected character.
		return Arrays.toString(activity.textEditView.getSelectedTextRange());
	}

	/** Opens the tools menu with the on-screen menu button (main menu row 2) and picks a row of it. */
	private static void tools(TextEditorActivity activity, int position) {
		// Row 2 of the main menu opens the tools menu. Two picks in a row work because each pick
		// acts on the latest dialog, which the first pick has just opened.
		activity.findViewById(R.id.menu_button2).performClick();
		pick(2);
		pick(position);
	}

	/** The search button opens the dialog; OK sets keyword, replacement, case and regex switches, finds, and fills the history lists. */
	@Test
	public void theSearchDialogSetsKeywordReplacementSwitchesAndHistory() throws Exception {
		TextEditorActivity activity = start(store("215", "Abc abc"));
		// The search button both shows the search bar and opens the dialog.
		tap(activity.findViewById(R.id.search_button));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_layout).getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With no history yet the keyword history button is disabled.
		assertFalse(dialog.findViewById(R.id.search_keyword_button).isEnabled());
		((CheckBox) dialog.findViewById(R.id.keyword_distinguish_checkbox)).setChecked(true);
		search(activity, "abc", "x", false);
		assertEquals("abc", activity.textEditView.getSearchKeyword());
		assertEquals("x", activity.textEditView.getReplaceText());
		assertTrue(activity.textEditView.isCaseSensitive());
		// Case-sensitive "abc" skips the capitalised "Abc" at 0 and selects indexes 4 to 7.
		assertEquals("[0, 4, 0, 7]", range(activity));
		// This button reopens the dialog, filled with the current keyword.
		tap(activity.findViewById(R.id.search_plus_button));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("abc", ((EditText) dialog.findViewById(R.id.search_edittext)).getText().toString());
		EditText replace = (EditText) dialog.findViewById(R.id.replace_edittext);
		replace.setText("");
		dialog.findViewById(R.id.replace_keyword_button).performClick();
		// The replacement history lists earlier replacements; item 0 puts "x" back into the
		// emptied field.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("x", replace.getText().toString());
		((EditText) dialog.findViewById(R.id.search_edittext)).setText("A.c");
		((CheckBox) dialog.findViewById(R.id.keyword_using_regex_checkbox)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(activity);
		assertTrue(activity.textEditView.isRegexSearch());
		// Regex "A.c" with the case switch still on matches only "Abc", at 0 to 3.
		assertEquals("[0, 0, 0, 3]", range(activity));
		// Two keywords were applied, "abc" and "A.c", so the history holds two entries.
		assertEquals(2, activity.searchHistory.size());
	}

	/** An empty keyword and a bad pattern get their errors; OK on them opens the search dialog again. */
	@Test
	public void anEmptyKeywordAndABadRegexAreRefused() throws Exception {
		TextEditorActivity activity = start(store("216", "abc"));
		// Options item FIRST + 2 opens the search dialog, which search() fills next.
		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 2);
		search(activity, "", "", false);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		// An empty keyword is refused before any search runs.
		assertEquals(activity.getString(R.string.search_keyword_empty_error), message(error));
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After OK on the error the search dialog is the latest again, so search() can fill it
		// once more.
		search(activity, "a(", "", true);
		error = ShadowAlertDialog.getLatestAlertDialog();
		// startsWith allows more text after the resource string in the message.
		assertTrue(message(error).startsWith(activity.getString(R.string.search_keyword_invalid_regex_syntax_error)));
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.search_edittext) != null);
		// Neither refused search set a keyword, so it stays empty and Next stays disabled.
		assertEquals("", activity.textEditView.getSearchKeyword());
		assertFalse(activity.findViewById(R.id.search_next_button).isEnabled());
	}

	/** The search setup and the shown bar survive a recreation (a rotation). */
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
		// Next is enabled after recreation because a keyword is still set.
		assertTrue(activity.findViewById(R.id.search_next_button).isEnabled());
		assertEquals("b+", activity.textEditView.getSearchKeyword());
		assertEquals("c", activity.textEditView.getReplaceText());
		// Both switches come back on after recreation.
		assertTrue(activity.textEditView.isCaseSensitive() && activity.textEditView.isRegexSearch());
	}

	/** Next and previous from the bar's buttons, the default F3 / Fn+F3 keys, the search menu (on a key set for it) and the Search key set to search. */
	@Test
	public void findsNextAndPreviousFromButtonsKeysAndTheSearchMenu() throws Exception {
		// Four settings before start: the Search key runs the search; Ctrl+S opens the search
		// menu, since the codec's first flag set to true pairs with the Ctrl press below; and a
		// long press on the status line runs SEARCH_NEXT.
		RuntimeEnvironment.getApplication().getSharedPreferences("stores", Activity.MODE_PRIVATE).edit()
				.putBoolean("setting_key_texteditor_assigned_searchkey_to_searchfunction", true)
				.putString("setting_key_texteditor_shortcutkey_search_menu_key_value",
						new SettingsStringCodec().encode(KeyEvent.KEYCODE_S, true, false, false, false, false))
				.putString("setting_key_texteditor_cursor_position_longpress", "SEARCH_NEXT").commit();
		TextEditorActivity activity = start(store("217", "ab ab ab"));
		// The Search key, set to search, shows the bar and opens the dialog.
		key(activity, KeyEvent.KEYCODE_SEARCH, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_layout).getVisibility());
		search(activity, "ab", "", false);
		assertEquals("[0, 0, 0, 2]", range(activity));
		tap(activity.findViewById(R.id.search_next_button));
		idle(activity);
		// Next from the match at 0 moves to the second "ab" at 3 to 5.
		assertEquals("[0, 3, 0, 5]", range(activity));
		tap(activity.findViewById(R.id.search_prev_button));
		idle(activity);
		// Previous from there returns to 0 to 2.
		assertEquals("[0, 0, 0, 2]", range(activity));
		key(activity, KeyEvent.KEYCODE_F3, 0);
		idle(activity);
		key(activity, KeyEvent.KEYCODE_F3, 0);
		idle(activity);
		// Two F3 presses go from 0 to 2, to 3 to 5, then to the third "ab" at 6 to 8.
		assertEquals("[0, 6, 0, 8]", range(activity));
		// F3 with META_FUNCTION_ON searches backwards, back to 3 to 5.
		key(activity, KeyEvent.KEYCODE_F3, KeyEvent.META_FUNCTION_ON);
		idle(activity);
		assertEquals("[0, 3, 0, 5]", range(activity));
		ctrl(activity, KeyEvent.KEYCODE_S);
		// In the search menu opened by Ctrl+S, row 2 finds the next match.
		pick(2);
		idle(activity);
		assertEquals("[0, 6, 0, 8]", range(activity));
		ctrl(activity, KeyEvent.KEYCODE_S);
		// Row 1 finds the previous one.
		pick(1);
		idle(activity);
		assertEquals("[0, 3, 0, 5]", range(activity));
		// The long press runs SEARCH_NEXT as set above.
		activity.findViewById(R.id.line_info_text).performLongClick();
		idle(activity);
		assertEquals("[0, 6, 0, 8]", range(activity));
		key(activity, KeyEvent.KEYCODE_SEARCH, 0);
		// A second Search key press hides the bar again.
		assertEquals(View.GONE, activity.findViewById(R.id.search_layout).getVisibility());
	}

	/** A backward regex search for a pattern that also matches empty text ends, at the last match before the cursor. */
	@Test
	public void aBackwardRegexSearchForAnEmptyMatchEnds() throws Exception {
		TextEditorActivity activity = start(store("2171", "ab ab"));
		// findPrevious runs on its own daemon thread with a 10 s limit, so a search that never
		// ended would fail the test instead of hanging it; a daemon thread does not keep the JVM
		// alive.
		FutureTask<int[]> find = new FutureTask<>(() -> TextSearch.findPrevious(activity.textEditView.lines, 0, 4, "b*"));
		Thread worker = new Thread(find);
		worker.setDaemon(true);
		worker.start();
		assertEquals("[0, 4, 0, 4]", Arrays.toString(find.get(10, TimeUnit.SECONDS)));
	}

	/** With the Search key not set to search it goes on to the system; switched off it is swallowed. Neither opens the search. */
	@Test
	public void theSearchKeyFollowsItsSettings() throws Exception {
		// Both rounds leave the Search key off the search function, since this test never sets
		// that pref. They differ only in whether the key is enabled at all.
		for (boolean enabled : new boolean[] {true, false}) {
			RuntimeEnvironment.getApplication().getSharedPreferences("stores", Activity.MODE_PRIVATE).edit()
					.putBoolean("setting_key_texteditor_enabled_searchkey", enabled).commit();
			// Each round gets its own memo id, "218true" or "218false", so the two editors use
			// separate rows.
			TextEditorActivity activity = start(store("218" + enabled, "ab"));
			// dispatchKeyEvent returns true when the event is consumed: with the key enabled it is
			// passed on (false), and with it switched off it is swallowed (true).
			assertEquals(!enabled, activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
			assertEquals(View.GONE, activity.findViewById(R.id.search_layout).getVisibility());
		}
	}

	/** Replace next and previous (each replaces the selected match, then selects the next match its way) and replace all with its count, in one pass even when the replacement holds the keyword. */
	@Test
	public void replacesNextPreviousAndAll() throws Exception {
		TextEditorActivity activity = start(store("219", "ab ab ab ab"));
		tap(activity.findViewById(R.id.search_button));
		search(activity, "ab", "X", false);
		tap(activity.findViewById(R.id.replace_next_button));
		idle(activity);
		assertEquals("X ab ab ab", text(activity));
		// Replace next turns the selected first "ab" into "X" and selects the next match, now at 2
		// to 4 in "X ab ab ab".
		assertEquals("[0, 2, 0, 4]", range(activity));
		tap(activity.findViewById(R.id.replace_prev_button));
		idle(activity);
		assertEquals("X X ab ab", text(activity));
		// Replace previous replaces the selection at 2 to 4; no match is left before it, so the
		// backward search goes on to the last "ab" at 7 to 9.
		assertEquals("[0, 7, 0, 9]", range(activity));
		tap(activity.findViewById(R.id.replace_prev_button));
		idle(activity);
		assertEquals("X X ab X", text(activity));
		// The next backward replace turns 7 to 9 into "X" and selects the match before it, at 4 to
		// 6.
		assertEquals("[0, 4, 0, 6]", range(activity));
		tap(activity.findViewById(R.id.replace_all_button));
		idle(activity);
		assertEquals("X X X X", text(activity));
		// Only one "ab" was left, so replace all reports 1.
		assertEquals("Replaced 1 occurrence(s).", ShadowToast.getTextOfLatestToast());
		tap(activity.findViewById(R.id.replace_next_button));
		idle(activity);
		assertEquals("X X X X", text(activity));
		// With no match left, replace next changes nothing and shows the not-found toast.
		assertEquals(activity.getString(R.string.search_text_not_found), ShadowToast.getTextOfLatestToast());
		// In plain and in regex mode alike, "http" to "https" must count 3 and must not act again
		// on the "http" inside each new "https"; Back then saves the result.
		for (boolean regex : new boolean[] {false, true}) {
			activity = start(store("219" + regex, "http://a http://b http://c"));
			tap(activity.findViewById(R.id.search_button));
			search(activity, "http", "https", regex);
			tap(activity.findViewById(R.id.replace_all_button));
			idle(activity);
			assertEquals("https://a https://b https://c", text(activity));
			assertEquals("Replaced 3 occurrence(s).", ShadowToast.getTextOfLatestToast());
			key(activity, KeyEvent.KEYCODE_BACK, 0);
			assertEquals("https://a https://b https://c", row("219" + regex)[2]);
		}
	}

	/** A tab from the tools menu, the date from the Options menu's tools, the time from a shortcut key set for it. */
	@Test
	public void insertsATabTheDateAndTheTime() throws Exception {
		// Ctrl+T is bound to insert the time before start, so the editor has the binding when it
		// loads its keys.
		RuntimeEnvironment.getApplication().getSharedPreferences("stores", Activity.MODE_PRIVATE).edit()
				.putString("setting_key_texteditor_shortcutkey_insert_time_key_value",
						new SettingsStringCodec().encode(KeyEvent.KEYCODE_T, true, false, false, false, false)).commit();
		TextEditorActivity activity = start(store("220", "x"));
		tools(activity, 1);
		// Tools row 1 inserts a tab at the cursor, which sits at the start.
		assertEquals("\tx", text(activity));
		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 3);
		// Row 3 of the Options tools list inserts the date. The test formats today's date as a
		// medium date in the default locale so the two strings can be compared.
		pick(3);
		String date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
		assertEquals("\t" + date + "x", text(activity));
		ctrl(activity, KeyEvent.KEYCODE_T);
		// The time lies between the tab plus date and the final "x". Parsing and re-formatting it
		// accepts any time of day, but only in the default time format.
		String time = text(activity).substring(1 + date.length(), text(activity).length() - 1);
		assertEquals(time, DateFormat.getTimeInstance().format(DateFormat.getTimeInstance().parse(time)));
	}

	/** The tools menu's "Insert text" lists the fixed phrases of Texts.db; the picked one goes in at the cursor. */
	@Test
	public void insertsAFixedPhraseFromTheList() throws Exception {
		// Two phrases are stored before the editor opens, so the list must show both.
		new TextDatabase(RuntimeEnvironment.getApplication()).insertText("Hello");
		new TextDatabase(RuntimeEnvironment.getApplication()).insertText("Regards");
		TextEditorActivity activity = start(store("221", "x"));
		tools(activity, 2);
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_nochoice);
		assertEquals(2, list.getAdapter().getCount());
		pick(1);
		// Position 1 gives "Regards", so the list keeps the order of insertion here.
		assertEquals("Regardsx", text(activity));
	}

	/** The tools menu's case and width rows and the kana sub-menu's four rows, each on the selected text. */
	@Test
	public void convertsTheSelectionFromTheToolsAndKanaMenus() throws Exception {
		TextEditorActivity activity = start(store("222", "Ab ｶﾞ"));
		// Each step holds the tools row, the kana sub-menu row (-1 for none) and the expected
		// text. Row 5 lowers the case, 6 raises it, 8 widens to full width (the space becomes
		// U+3000) and 7 narrows back. Row 9 opens the kana menu, whose rows 0, 2, 3 and 1 turn the
		// half-width ｶﾞ into ガ, then が, then ガ, then back.
		Object[][] steps = {{5, -1, "ab ｶﾞ"}, {6, -1, "AB ｶﾞ"}, {8, -1, "ＡＢ\u3000ｶﾞ"}, {7, -1, "AB ｶﾞ"},
				{9, 0, "AB ガ"}, {9, 2, "AB が"}, {9, 3, "AB ガ"}, {9, 1, "AB ｶﾞ"}};
		for (Object[] step : steps) {
			// Ctrl+A before each step makes every conversion act on the whole text.
			ctrl(activity, KeyEvent.KEYCODE_A);
			tools(activity, (Integer) step[0]);
			if ((Integer) step[1] >= 0) {
				pick((Integer) step[1]);
			}
			// Conversions finish on the worker, so wait for it before reading the text.
			idle(activity);
			assertEquals(step[2], text(activity));
		}
	}

	/** Without a selection the conversions (here lower case and half width) show the code's error and leave the text. */
	@Test
	public void convertingWithoutASelectionIsAnError() throws Exception {
		TextEditorActivity activity = start(store("223", "Ab"));
		// Rows 5 and 7, lower case and half width, run with nothing selected.
		for (int position : new int[] {5, 7}) {
			tools(activity, position);
			assertEquals(activity.getString(R.string.texteditor_text_not_selected_error), message(ShadowAlertDialog.getLatestAlertDialog()));
			assertEquals("Ab", text(activity));
		}
	}

	private static SharedPreferences stores() {
		// The preference file the tests write settings into, the same one the editor's first-run
		// shortcut version is read from.
		return RuntimeEnvironment.getApplication().getSharedPreferences("stores", Activity.MODE_PRIVATE);
	}

	private static String lineInfo(TextEditorActivity activity) {
		// Status line text in the form "line : column", both 1-based.
		return ((TextView) activity.findViewById(R.id.line_info_text)).getText().toString();
	}

	/** Sends one touch event to a view at (x, y) and runs what it posted. */
	private static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		// The looper runs after each event, so whatever the view posted in response runs before
		// the next one.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits while the repeat timer (a java.util.Timer) ticks, then runs the moves it posted. */
	private static void waitForRepeats(long millis) throws Exception {
		// The repeat timer ticks on its own thread in real time, so a real sleep is needed; the
		// moves it posts to the main looper run only when the looper is idled.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int column(TextEditorActivity activity) {
		// Skips the first four characters of the status text, so it fits only one-digit line
		// numbers: "1 : 12" gives "12".
		return Integer.parseInt(lineInfo(activity).substring(4));
	}

	/** Runs the moves of the repeat timer (500 ms, then every 50 ms) until the cursor passes column 3, for at most 10 s. */
	private static void repeatPastColumn3(TextEditorActivity activity) throws Exception {
		// Stops as soon as the column is past 3, or after 1000 rounds of 10 ms. The first repeat
		// comes only after the initial delay, so several rounds pass with no change.
		for (int i = 0; i < 1000 && column(activity) <= 3; i++) {
			waitForRepeats(10);
		}
	}

	/** Presses a seek bar's arrow key, as a user on a keyboard moves its thumb. */
	private static void nudge(AlertDialog dialog, int seekBarId, int keyCode) {
		// onKeyDown moves the seek bar by its key step and reports the change as coming from the
		// user, so the dialog reacts as it would to a real drag.
		dialog.findViewById(seekBarId).onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/** The tools menu shows the bar (kept in the pref), the arrows move and repeat while held, the lock jumps once. */
	@Test
	public void theCursorBarShowsMovesRepeatsAndJumpsToTheEndsWhenLocked() throws Exception {
		TextEditorActivity activity = start(store("181", "abcdefghijklmnop\nxyz"));
		// The bar starts hidden because its display pref has not been set.
		assertEquals(View.GONE, activity.cursorButtonBar.getVisibility());
		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 3);
		// Row 0 of the Options tools list toggles the bar and records the choice in its pref.
		pick(0);
		assertEquals(View.VISIBLE, activity.cursorButtonBar.getVisibility());
		assertTrue(stores().getBoolean("setting_key_texteditor_display_cursor_buttons", false));
		tap(activity.downButton);
		// Down from 1 : 1 goes to 2 : 1.
		assertEquals("2 : 1", lineInfo(activity));
		tap(activity.upButton);
		tap(activity.rightButton);
		// Up, then Right, gives 1 : 2.
		assertEquals("1 : 2", lineInfo(activity));
		tap(activity.leftButton);
		assertEquals("1 : 1", lineInfo(activity));
		// Only a down event: while the arrow is held, the repeat timer keeps moving the cursor
		// until the up arrives.
		touch(activity.rightButton, MotionEvent.ACTION_DOWN, 1, 1);
		repeatPastColumn3(activity);
		touch(activity.rightButton, MotionEvent.ACTION_UP, 1, 1);
		int column = column(activity);
		assertTrue(column > 3);
		// 200 ms more of timer time after the up changes nothing, so releasing stops the repeats.
		waitForRepeats(200);
		assertEquals(column, column(activity));
		tap(activity.cursorMoveLockButton);
		tap(activity.downButton);
		// With the lock on, Down jumps to the end of the text, after "xyz" at 2 : 4.
		assertEquals("2 : 4", lineInfo(activity));
		// The lock turns itself off after that one jump.
		assertFalse(activity.cursorMoveLockButton.isChecked());
		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 3);
		pick(0);
		// Picking row 0 again hides the bar and clears the pref.
		assertEquals(View.GONE, activity.cursorButtonBar.getVisibility());
		assertFalse(stores().getBoolean("setting_key_texteditor_display_cursor_buttons", true));
	}

	/** The swipe button turns the bar into a pad (kept in the pref); a drag moves the cursor and repeats while held. */
	@Test
	public void swipeModeMovesTheCursorByDragsOnTheBar() throws Exception {
		// The bar is shown from the start by its pref, so the swipe button can be tapped at once.
		stores().edit().putBoolean("setting_key_texteditor_display_cursor_buttons", true).commit();
		TextEditorActivity activity = start(store("191", "abcdefghijklmnop\nxyz"));
		tap(activity.dragMoveButton);
		// Swipe mode hides the arrow buttons.
		assertEquals(View.GONE, activity.rightButton.getVisibility());
		assertTrue(stores().getBoolean("setting_key_texteditor_drag_move_locked", false));
		View bar = activity.cursorButtonBar;
		// Touch coordinates are relative to the bar; x is its horizontal middle.
		float x = bar.getWidth() / 2f;
		touch(bar, MotionEvent.ACTION_DOWN, x, 10);
		touch(bar, MotionEvent.ACTION_MOVE, x + 30, 10);
		// A 30-pixel drag to the right moves one column at once.
		assertEquals("1 : 2", lineInfo(activity));
		// Holding the finger where the drag ended keeps repeating the move.
		repeatPastColumn3(activity);
		touch(bar, MotionEvent.ACTION_UP, x + 30, 10);
		String moved = lineInfo(activity);
		assertTrue(column(activity) > 3);
		waitForRepeats(200);
		// After the up, further timer time changes nothing.
		assertEquals(moved, lineInfo(activity));
		touch(bar, MotionEvent.ACTION_DOWN, x, 5);
		touch(bar, MotionEvent.ACTION_MOVE, x, 40);
		touch(bar, MotionEvent.ACTION_UP, x, 40);
		assertTrue(lineInfo(activity).startsWith("2 : "));
		tap(activity.dragMoveButton);
		assertEquals(View.VISIBLE, activity.rightButton.getVisibility());
		assertFalse(stores().getBoolean("setting_key_texteditor_drag_move_locked", true));
	}

	/** Settings menu "Text size": the seek bar previews the size, OK applies and keeps it. */
	@Test
	public void theTextSizeDialogSetsAndKeepsTheSize() throws Exception {
		TextEditorActivity activity = start(null);
		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 6);
		pick(4);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Right on the seek bar raises the size above the starting 18.
		nudge(dialog, R.id.text_size_value_seekbar, KeyEvent.KEYCODE_DPAD_RIGHT);
		int size = ((android.widget.SeekBar) dialog.findViewById(R.id.text_size_value_seekbar)).getProgress();
		assertTrue(size > 18);
		assertEquals(String.valueOf(size), ((TextView) dialog.findViewById(R.id.text_size_value_text)).getText().toString());
		// The label follows the seek bar at once, but the editor keeps 18 until OK.
		assertEquals(18, activity.textEditView.getFontSize());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(size, activity.textEditView.getFontSize());
		// OK both applies the size and stores it.
		assertEquals(size, stores().getInt("setting_key_texteditor_text_size", 0));
	}

	/** Settings menu "Brightness": the seek bar changes the window at once, OK keeps it, Cancel and Back restore it. */
	@Test
	public void theBrightnessDialogChangesLiveSavesOnOkAndRestoresOnCancel() throws Exception {
		TextEditorActivity activity = start(null);
		// The window's brightness attribute starts at 0.5.
		assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 6);
		pick(5);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		nudge(dialog, R.id.brightness_value_seekbar, KeyEvent.KEYCODE_DPAD_RIGHT);
		float raised = activity.getWindow().getAttributes().screenBrightness;
		// The seek bar writes into the window's attributes while it moves, before any button is
		// pressed.
		assertTrue(raised > 0.5f);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(raised, stores().getFloat("setting_key_texteditor_brightness", 0f), 0.001f);
		// Two rounds lower the brightness again: first the Cancel button, then dialog.cancel(),
		// which is what Back does on a dialog. Each must put the window back to the saved value
		// and leave the pref as it was.
		for (boolean back : new boolean[] { false, true }) {
			shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 6);
			pick(5);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			nudge(dialog, R.id.brightness_value_seekbar, KeyEvent.KEYCODE_DPAD_LEFT);
			nudge(dialog, R.id.brightness_value_seekbar, KeyEvent.KEYCODE_DPAD_LEFT);
			assertTrue(activity.getWindow().getAttributes().screenBrightness < raised);
			if (back) {
				dialog.cancel();
			} else {
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(raised, activity.getWindow().getAttributes().screenBrightness, 0.001f);
			assertEquals(raised, stores().getFloat("setting_key_texteditor_brightness", 0f), 0.001f);
		}
	}

	/** The status line runs the functions set for a tap, a long press and each flick direction. */
	@Test
	public void theStatusLineRunsTheFunctionSetForEachGesture() throws Exception {
		// Each flick direction is bound to one cursor move, a tap to showing the cursor bar and a
		// long press to selecting all.
		stores().edit().putString("setting_key_texteditor_cursor_position_flick_down", "INPUT_MOVE_DOWN")
				.putString("setting_key_texteditor_cursor_position_flick_right", "INPUT_MOVE_RIGHT")
				.putString("setting_key_texteditor_cursor_position_flick_up", "INPUT_MOVE_UP")
				.putString("setting_key_texteditor_cursor_position_flick_left", "INPUT_MOVE_LEFT")
				.putString("setting_key_texteditor_cursor_position_click", "TOOLS_CURSOR_BUTTONS")
				.putString("setting_key_texteditor_cursor_position_longpress", "EDIT_SELECT_ALL").commit();
		TextEditorActivity activity = start(store("261", "abc\nxyz"));
		View status = activity.findViewById(R.id.line_info_text);
		// Offsets from the down point at (50, 20): down 30, up 30, right 30, left 30; y grows
		// downwards in view coordinates.
		float[][] flicks = { { 0, 30 }, { 0, -30 }, { 30, 0 }, { -30, 0 } };
		// Each flick moves one step from where the last one left the cursor: 2 : 1, back to 1 : 1,
		// to 1 : 2, back to 1 : 1.
		String[] after = { "2 : 1", "1 : 1", "1 : 2", "1 : 1" };
		for (int i = 0; i < flicks.length; i++) {
			touch(status, MotionEvent.ACTION_DOWN, 50, 20);
			touch(status, MotionEvent.ACTION_UP, 50 + flicks[i][0], 20 + flicks[i][1]);
			assertEquals(after[i], lineInfo(activity));
		}
		touch(status, MotionEvent.ACTION_DOWN, 50, 20);
		// An up at the down point is a tap, which runs TOOLS_CURSOR_BUTTONS and shows the bar.
		touch(status, MotionEvent.ACTION_UP, 50, 20);
		assertEquals(View.VISIBLE, activity.cursorButtonBar.getVisibility());
		status.performLongClick();
		// The long press runs EDIT_SELECT_ALL, so both lines are selected.
		assertEquals("abc\nxyz", activity.textEditView.getSelectedText(true));
	}

	/** With no gesture set, a tap on the status line opens the function-call settings. */
	@Test
	public void theStatusLineOpensTheFunctionCallSettingsWhenNothingIsSet() throws Exception {
		TextEditorActivity activity = start(null);
		View status = activity.findViewById(R.id.line_info_text);
		touch(status, MotionEvent.ACTION_DOWN, 50, 20);
		touch(status, MotionEvent.ACTION_UP, 50, 20);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TextEditorFunctionCallSettingsActivity.class.getName(), started.intent.getComponent().getClassName());
		// Request 131 is the same code the settings menu uses for this screen.
		assertEquals(131, started.requestCode);
	}

	/** The default Ctrl keys of the first run (edit, search) and set keys of the tools, settings and other groups. */
	@Test
	public void shortcutKeysRunTheirFunctions() throws Exception {
		SettingsStringCodec codec = new SettingsStringCodec();
		// Bindings: Ctrl+B shows the cursor bar, Alt+T opens the text-size dialog and Ctrl+H opens
		// help. Ctrl+A and Ctrl+F are first-run defaults and need no binding here.
		stores().edit().putString("setting_key_texteditor_shortcutkey_cursor_buttons_key_value",
				codec.encode(KeyEvent.KEYCODE_B, true, false, false, false, false))
				.putString("setting_key_texteditor_shortcutkey_settings_text_size_key_value",
						codec.encode(KeyEvent.KEYCODE_T, false, true, false, false, false))
				.putString("setting_key_texteditor_shortcutkey_help_menu_key_value",
						codec.encode(KeyEvent.KEYCODE_H, true, false, false, false, false)).commit();
		TextEditorActivity activity = start(store("271", "abc\nxyz"));
		ctrl(activity, KeyEvent.KEYCODE_A);
		assertEquals("abc\nxyz", activity.textEditView.getSelectedText(true));
		ctrl(activity, KeyEvent.KEYCODE_F);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.search_edittext) != null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_layout).getVisibility());
		ctrl(activity, KeyEvent.KEYCODE_B);
		assertEquals(View.VISIBLE, activity.cursorButtonBar.getVisibility());
		assertTrue(stores().getBoolean("setting_key_texteditor_display_cursor_buttons", false));
		// Alt is sent with both its flags, as ctrl() does for Ctrl.
		key(activity, KeyEvent.KEYCODE_T, KeyEvent.META_ALT_ON | KeyEvent.META_ALT_LEFT_ON);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text_size_value_seekbar) != null);
		ctrl(activity, KeyEvent.KEYCODE_H);
		assertEquals(HelpListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// None of the shortcuts typed its letter into the text.
		assertEquals("abc\nxyz", text(activity));
	}

	/** Opens the edit menu through the on-screen menu button and picks one of its items. */
	private static void edit(TextEditorActivity activity, int item) {
		// Row 0 of the main menu is the edit menu; the second pick is a row of that menu.
		activity.findViewById(R.id.menu_button2).performClick();
		pick(0);
		pick(item);
	}

	private static String clipboard(TextEditorActivity activity) {
		// Text of the system clipboard, which cut and copy write to.
		return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	/** A finger drags a selection handle until its tip sits before the character at (line, index). */
	private static void drag(SelectionHandle handle, int line, int index) {
		assertTrue(handle.isShowing());
		int[] window = new int[2];
		handle.editView.getLocationInWindow(window);
		// Pixel position of the target character inside the editor view.
		int[] to = handle.editView.getPixelPosition(line, index);
		// The window offset plus that position plus the view's padding, minus the handle's own x
		// offset, so the handle's tip, not its corner, lands before the character.
		int x = window[0] + to[0] + handle.editView.defaultPadding - handle.handleOffsetX;
		int y = window[1] + to[1];
		long t = SystemClock.uptimeMillis();
		// The down at (0, 0) only starts the drag; the move carries the target, and the up ends it
		// there.
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The toolbar buttons, the edit menu's items 3-5 and Ctrl+X / Ctrl+C / Ctrl+V. */
	@Test
	public void cutsCopiesAndPastesFromButtonsMenuAndKeys() throws Exception {
		TextEditorActivity activity = start(store("171", "ab"));
		ctrl(activity, KeyEvent.KEYCODE_A);
		tap(activity.findViewById(R.id.copy_button));
		key(activity, KeyEvent.KEYCODE_MOVE_END, 0);
		tap(activity.findViewById(R.id.paste_button));
		// Select all of "ab", copy, End, paste: "abab".
		assertEquals("abab", text(activity));
		ctrl(activity, KeyEvent.KEYCODE_A);
		ctrl(activity, KeyEvent.KEYCODE_C);
		key(activity, KeyEvent.KEYCODE_MOVE_END, 0);
		ctrl(activity, KeyEvent.KEYCODE_V);
		// The same with Ctrl+A, Ctrl+C, End and Ctrl+V doubles it again.
		assertEquals("abababab", text(activity));
		ctrl(activity, KeyEvent.KEYCODE_A);
		edit(activity, 4);
		key(activity, KeyEvent.KEYCODE_MOVE_END, 0);
		edit(activity, 5);
		// Edit menu item 4 copies and item 5 pastes, doubling it once more.
		assertEquals("abababababababab", text(activity));
		ctrl(activity, KeyEvent.KEYCODE_A);
		// The cut button empties the text; "x" is then typed and cut with Ctrl+X.
		tap(activity.findViewById(R.id.cut_button));
		type(activity, "x");
		ctrl(activity, KeyEvent.KEYCODE_A);
		ctrl(activity, KeyEvent.KEYCODE_X);
		assertEquals("x", clipboard(activity));
		type(activity, "y");
		ctrl(activity, KeyEvent.KEYCODE_A);
		// Item 3 cuts "y", leaving no text and "y" on the clipboard.
		edit(activity, 3);
		assertEquals("", text(activity));
		assertEquals("y", clipboard(activity));
	}

	/** Select word and line (select sub-menu), delete and select all (edit menu items 6 and 7). */
	@Test
	public void selectsAWordOrLineDeletesAndSelectsAll() throws Exception {
		TextEditorActivity activity = start(store("172", "foo bar\nbaz"));
		// Item 11 opens the select sub-menu: row 0 selects the word at the cursor and row 1 the
		// whole line with its newline.
		edit(activity, 11);
		pick(0);
		assertEquals("foo", activity.textEditView.getSelectedText(true));
		edit(activity, 11);
		pick(1);
		assertEquals("foo bar\n", activity.textEditView.getSelectedText(true));
		// Item 6 deletes the selected line, leaving "baz".
		edit(activity, 6);
		assertEquals("baz", text(activity));
		// Item 7 then selects all of it.
		edit(activity, 7);
		assertEquals("baz", activity.textEditView.getSelectedText(true));
	}

	/** Drag the two selection handles, then pick the selection up with a long press and drop it elsewhere. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theHandlesResizeAndMoveTheSelection() throws Exception {
		// Native graphics gives real glyph widths, so pixel positions map to the right characters.
		TextEditorActivity activity = start(store("173", "abc def ghi\nsecond line"));
		TextEditView view = activity.textEditView;
		tap(activity.findViewById(R.id.select_button));
		// Select mode starts at the beginning; dragging the cursor handle to index 7 selects "abc
		// def".
		drag(view.cursorController.handle, 0, 7);
		assertEquals("abc def", view.getSelectedText(true));
		// Dragging endHandle to index 4 leaves the range 4 to 7.
		drag(view.endHandle.handle, 0, 4);
		assertEquals("def", view.getSelectedText(true));
		view.performLongClick();
		drag(view.startHandle.handle, 1, 6);
		assertEquals("abc  ghi\nseconddef line", text(activity));
	}

	/** A long press selects the word at the cursor and turns select mode on only with the selection pointer enabled. */
	@Test
	public void aLongPressSelectsTheWordOnlyWithTheSelectionPointer() throws Exception {
		for (boolean pointer : new boolean[] { true, false }) {
			RuntimeEnvironment.getApplication().getSharedPreferences("stores", Activity.MODE_PRIVATE).edit()
					.putBoolean("setting_key_texteditor_enabled_select_cursorpointer", pointer).commit();
			// Each round stores its own memo after setting the pointer pref.
			TextEditorActivity activity = start(store("174" + pointer, "abc def"));
			// End puts the cursor at the end of "def", inside the last word.
			key(activity, KeyEvent.KEYCODE_MOVE_END, 0);
			activity.textEditView.performLongClick();
			// Without the pointer the long press selects nothing and select mode stays off.
			assertEquals(pointer ? "def" : "", activity.textEditView.getSelectedText(true));
			assertEquals(pointer, activity.textEditView.isSelectMode());
		}
	}

	@Test
	public void showsTheSelectedRangeInfo() throws Exception {
		TextEditorActivity activity = start(store("175", "abc\ndefg"));
		// Item 12 shows the range info; with nothing selected the counts are 0 and the positions
		// are dashes.
		edit(activity, 12);
		assertEquals("Characters: 0\nLines: 0\nStart (line : column): - : -\nEnd (line : column): - : -",
				message(ShadowAlertDialog.getLatestAlertDialog()));
		ctrl(activity, KeyEvent.KEYCODE_A);
		edit(activity, 12);
		// Select all over "abc\ndefg": 8 characters counting the newline (3 + 1 + 4), 2 lines,
		// ending after "defg" at column 5.
		assertEquals("Characters: 8\nLines: 2\nStart (line : column): 1 : 1\nEnd (line : column): 2 : 5",
				message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void jumpsToTheLineEntered() throws Exception {
		TextEditorActivity activity = start(store("176", "a\nb\nc"));
		// Item 8 is jump-to-line; its title gives the valid range, 1 to the line count.
		edit(activity, 8);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Enter a line number (1-3).", ((TextView) dialog.findViewById(R.id.jump_line_title_text)).getText().toString());
		((EditText) dialog.findViewById(R.id.jump_line_edittext)).setText("3");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3 : 1", ((TextView) activity.findViewById(R.id.line_info_text)).getText().toString());
	}

	/** An empty, unreadable or out-of-range number gets its error, whose OK asks for the line again. */
	@Test
	public void aBadLineNumberIsRefusedAndAskedForAgain() throws Exception {
		TextEditorActivity activity = start(store("177", "a\nb\nc"));
		// An empty entry has its own message; a non-number and a number past the last line share
		// the other.
		String[][] cases = { { "", activity.getString(R.string.texteditor_jump_line_empty_error) },
				{ "x", activity.getString(R.string.texteditor_jump_line_unjust_error) },
				{ "4", activity.getString(R.string.texteditor_jump_line_unjust_error) } };
		// The dialog is opened once; each error's OK brings it back for the next case.
		edit(activity, 8);
		for (String[] c : cases) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialog.findViewById(R.id.jump_line_edittext)).setText(c[0]);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(c[1], message(error));
			error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.jump_line_edittext).isShown());
		}
		// No refused entry moved the cursor.
		assertEquals("1 : 1", ((TextView) activity.findViewById(R.id.line_info_text)).getText().toString());
	}

	/** The send sub-menu shares all the text, or the selection, through the ACTION_SEND chooser. */
	@Test
	public void sharesAllTextOrTheSelection() throws Exception {
		TextEditorActivity activity = start(store("178", "ab\ncd"));
		// Item 9 opens the send sub-menu; row 0 sends all the text.
		edit(activity, 9);
		pick(0);
		idle(activity);
		// The started activity is a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("ab\ncd", send.getStringExtra(Intent.EXTRA_TEXT));
		tap(activity.findViewById(R.id.select_button));
		key(activity, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		edit(activity, 9);
		// Row 1 sends only the selection, here the "a" picked up in select mode.
		pick(1);
		idle(activity);
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("a", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Registering a fixed phrase, the editor's half: the selection goes to the fixed-phrase screen (request 106). */
	@Test
	public void registersTheSelectionAsAFixedPhrase() throws Exception {
		TextEditorActivity activity = start(store("179", "ab\ncd"));
		ctrl(activity, KeyEvent.KEYCODE_A);
		// Item 10 sends the selection to the fixed-phrase screen, which the settings menu also
		// opens with request 106.
		edit(activity, 10);
		idle(activity);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TextSettingsActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(106, started.requestCode);
		assertEquals("ab\ncd", started.intent.getStringExtra("com.veltebex.android.neomemofree.RegisterText"));
	}

	/** With nothing selected, sharing or registering the selection shows the not-selected error. */
	@Test
	public void shareOrRegisterWithoutASelectionIsRefused() throws Exception {
		TextEditorActivity activity = start(store("180", "ab"));
		edit(activity, 9);
		// Sending the selection with nothing selected.
		pick(1);
		idle(activity);
		assertEquals(activity.getString(R.string.texteditor_text_not_selected_error), message(ShadowAlertDialog.getLatestAlertDialog()));
		edit(activity, 10);
		idle(activity);
		assertEquals(activity.getString(R.string.texteditor_text_not_selected_error), message(ShadowAlertDialog.getLatestAlertDialog()));
		// Neither refused action started an activity.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	/** Going back from the select and send sub-menus reopens the edit menu. */
	@Test
	public void backFromTheSelectAndSendSubMenusReopensTheEditMenu() throws Exception {
		TextEditorActivity activity = start(null);
		// Items 11 (select) and 9 (send) open sub-menus; cancelling each must bring back the edit
		// menu, recognised by its title.
		for (int item : new int[] { 11, 9 }) {
			edit(activity, item);
			ShadowAlertDialog.getLatestAlertDialog().cancel();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(activity.getString(R.string.menu_edit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
	}

	/** The lock button and edit menu item 13 lock the IME (both lock buttons follow); item 14 opens the IME picker. */
	@Test
	public void theImeLockButtonsAndMenuItemLockTheIme() throws Exception {
		TextEditorActivity activity = start(null);
		// Locking hides the soft keyboard, switches on the view's scroller and checks the second
		// lock button too.
		tap(activity.imeLockButton);
		assertTrue(activity.imeLockButton2.isChecked());
		assertTrue(activity.textEditView.scrollerActive);
		assertFalse(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		// Unlocking reverses all three.
		tap(activity.imeLockButton);
		assertFalse(activity.imeLockButton2.isChecked());
		assertFalse(activity.textEditView.scrollerActive);
		assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		// Item 13 locks through the menu, checking both lock buttons.
		edit(activity, 13);
		assertTrue(activity.imeLockButton.isChecked() && activity.imeLockButton2.isChecked());
		assertTrue(activity.textEditView.scrollerActive);
		// Item 14 opens the system IME picker; the only check is that the editor stays open.
		edit(activity, 14);
		assertFalse(activity.isFinishing());
	}
}
