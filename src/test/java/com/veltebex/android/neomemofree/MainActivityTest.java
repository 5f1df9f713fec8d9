/*
 * Tests the memo list screen end to end. It covers how rows show memos, opening the editor, edit
 * mode, search, the long-press actions, import, backup and the start-up errors. Each test seeds
 * three memos, starts MainActivity from a launcher intent and drains the main looper, then acts on
 * views or calls the list listeners directly. Rows are read through the adapter, list dialogs are
 * driven through their list_nochoice ListView, and chooser activities are built from the intents
 * MainActivity started, with their results fed back by receiveResult.
 */
package com.veltebex.android.neomemofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltebex.android.files.Waits;
import com.veltebex.android.ui.HelpListActivity;
import com.veltebex.android.ui.NaviBarImageToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Extra under which the editor receives the id of the memo to open; a new memo gets no such
	 * extra.
	 */
	private static final String FILE_ID = "com.veltebex.android.neomemofreeFILE_ID";
	/**
	 * Extra under which the choosers return the chosen path.
	 */
	private static final String CHOSEN = "com.veltebex.android.neomemofree.DirChooserChoosedFilePath";

	private File storage;

	@Before
	public void makeMemos() {
		storage = Environment.getExternalStorageDirectory();
		storage.mkdirs();
		// The times are epoch milliseconds, with 200 the newest, then 100, then 300, which sets
		// the list order.
		memo("100", "Shopping list\nmilk\neggs", 1700000000000L);
		memo("200", "Meeting notes", 1710000000000L);
		memo("300", "Oldest memo", 1600000000000L);
	}

	private static void memo(String fileId, String text, long date) {
		new MemoDatabase(RuntimeEnvironment.getApplication()).insertMemo(fileId, text, 0, date);
	}

	/** Starts the memo list as the launcher does; the licence error stands over it. */
	private static ActivityController<MainActivity> launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		// setup runs create, start and resume, and the idle then runs work posted during start-up,
		// such as the dialog over the list.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static MainActivity start() {
		return launch().get();
	}

	/** The title and date texts of a row, as the list's adapter shows them. */
	private static String row(MainActivity activity, int position) {
		// With a null convertView the adapter inflates a new row, so the text comes straight from
		// getView.
		View view = activity.adapter.getView(position, null, activity.memoList);
		return ((TextView) view.findViewById(R.id.memo_list_title_text)).getText() + " | "
				+ ((TextView) view.findViewById(R.id.memo_list_date_text)).getText();
	}

	private static String date(long time) {
		// Formats with the default time zone, the same one the row's date text is expected to use.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	private static void touch(View v) {
		// A down event and an up event at (1, 1) are dispatched straight to the view as a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Picks an item of the list dialog on top (menu, file menu, memo actions). */
	private static void pick(int position) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((ListView) dialog.findViewById(R.id.list_nochoice)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses a row and picks one of the memo actions. */
	private static void memoAction(MainActivity activity, int row, int action) {
		// Calls the long-press listener directly, with the row as both position and id.
		activity.memoList.getOnItemLongClickListener().onItemLongClick(activity.memoList, null, row, row);
		pick(action);
	}

	private static void type(MainActivity activity, String text) {
		activity.searchInput.setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsMemosNewestFirstWithFirstLineAndDate() {
		// This memo has the oldest time, so the one-line, 150-character memo becomes the last row.
		memo("400", "x".repeat(150), 1500000000000L);
		MainActivity activity = start();
		assertEquals(4, activity.memoList.getCount());
		assertEquals("Meeting notes | " + date(1710000000000L), row(activity, 0));
		assertEquals("Shopping list | " + date(1700000000000L), row(activity, 1));
		assertEquals("Oldest memo | " + date(1600000000000L), row(activity, 2));
		// A memo of one long line shows its first 100 characters.
		assertEquals("x".repeat(100) + " | " + date(1500000000000L), row(activity, 3));
	}

	@Test
	public void newOpensAnEmptyEditor() {
		MainActivity activity = start();
		activity.findViewById(R.id.add_button).performClick();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TextEditorActivity.class.getName(), started.intent.getComponent().getClassName());
		// Request 1 serves both a new memo and an opened one, as the next test shows.
		assertEquals(1, started.requestCode);
		assertFalse(started.intent.hasExtra(FILE_ID));
	}

	@Test
	public void tapOpensTheMemoAndOnlyAnOkResultRefreshes() {
		MainActivity activity = start();
		// Row 1 is memo 100, because 200 is newer.
		activity.memoList.performItemClick(null, 1, 1);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TextEditorActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("100", started.intent.getStringExtra(FILE_ID));
		assertEquals(1, started.requestCode);

		// The editor saved a change to the memo.
		new MemoDatabase(activity).updateMemo("100", "Shopping list, done", 0, 1720000000000L);
		// A cancelled result keeps the old row even though the database changed. Only RESULT_OK
		// reloads the list, and the updated memo then moves to the top by its newer time.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Meeting notes | " + date(1710000000000L), row(activity, 0));
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Shopping list, done | " + date(1720000000000L), row(activity, 0));
	}

	@Test
	public void editModeMakesATapShowTheActionsAndIsKept() {
		ActivityController<MainActivity> controller = launch();
		MainActivity activity = controller.get();
		NaviBarImageToggleButton toggle = activity.findViewById(R.id.item_edit_button);
		touch(toggle);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(toggle.isChecked());
		// In edit mode each row shows its menu icon.
		assertEquals(View.VISIBLE, activity.adapter.getView(0, null, activity.memoList).findViewById(R.id.memo_list_menu_icon).getVisibility());
		activity.memoList.performItemClick(null, 0, 0);
		// The tap starts nothing; instead it opens the memo's action list, titled with its first
		// line.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Meeting notes", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Destroying this activity and starting a new one shows that edit mode is stored outside
		// the instance.
		controller.pause().stop().destroy();
		MainActivity again = start();
		assertTrue(again.editMode);
		assertTrue(((NaviBarImageToggleButton) again.findViewById(R.id.item_edit_button)).isChecked());
	}

	@Test
	public void searchFiltersAndClearEmptiesTheSearch() {
		MainActivity activity = start();
		touch(activity.findViewById(R.id.text_search_button));
		assertEquals(View.VISIBLE, activity.searchBar.getVisibility());
		type(activity, "list");
		assertEquals(1, activity.memoList.getCount());
		assertEquals("Shopping list | " + date(1700000000000L), row(activity, 0));
		// The search reads the whole memo, not only the title.
		type(activity, "eggs");
		assertEquals(1, activity.memoList.getCount());

		activity.findViewById(R.id.clear_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", activity.searchInput.getText().toString());
		// Clear empties the field, and all three memos come back.
		assertEquals(3, activity.memoList.getCount());

		// Hiding the bar while text is still typed in it also lists every memo again.
		type(activity, "memo");
		touch(activity.findViewById(R.id.text_search_button));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.searchBar.getVisibility());
		assertEquals(3, activity.memoList.getCount());
	}

	@Test
	public void deleteAsksAndRemovesTheRow() {
		MainActivity activity = start();
		// In the action list, 1 is delete, 2 is send text and 3 is export.
		memoAction(activity, 0, 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this memo?", shadowOf(confirm).getMessage().toString());
		// No keeps all three rows. Yes then removes memo 200, the newest, from the list and from
		// the database.
		Waits.press(confirm, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, activity.memoList.getCount());

		memoAction(activity, 0, 1);
		Waits.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, activity.memoList.getCount());
		assertEquals("Shopping list | " + date(1700000000000L), row(activity, 0));
		assertEquals(0, new MemoDatabase(activity).getMemo("200", false).length);
	}

	@Test
	public void sendSharesTheWholeText() throws Exception {
		MainActivity activity = start();
		memoAction(activity, 1, 2);
		// The share runs behind a progress dialog, and the test waits on stopped before it reads
		// the started chooser.
		Waits.until(() -> activity.stopped);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Shopping list\nmilk\neggs", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void exportWritesTheMemoToTheChosenFile() throws Exception {
		MainActivity activity = start();
		memoAction(activity, 1, 3);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(101, started.requestCode);
		// The proposed file name is the memo's first line.
		assertEquals("Shopping list", started.intent.getStringExtra("com.veltebex.android.neomemofree.DirChooserFileName"));

		// The export chooser as the user runs it: "Save here", then OK on the proposed name.
		MemoExportDirectoryChooserActivity chooser = Robolectric.buildActivity(MemoExportDirectoryChooserActivity.class, started.intent).setup().get();
		Waits.listing(chooser);
		chooser.findViewById(R.id.navibar_right_button).performClick();
		// "Save here" opens a name dialog, and OK accepts the name built from the first line.
		Waits.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		shadowOf(activity).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		Waits.until(() -> activity.stopped);

		File file = new File(storage, "Shopping list.txt");
		assertEquals("Shopping list\nmilk\neggs", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		// The written file takes the memo's own time as its modification time.
		assertEquals(1700000000000L, file.lastModified());
		assertEquals("Memo exported.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fileMenuImportsATextFileAsANewMemo() throws Exception {
		try (FileWriter writer = new FileWriter(new File(storage, "note.txt"))) {
			writer.write("Imported line\nmore");
		}
		MainActivity activity = start();
		activity.findViewById(R.id.menu_button).performClick();
		// Menu item 1 opens the file menu, whose item 0 starts the import chooser with request
		// 100.
		pick(1);
		pick(0);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);

		MemoImportFileChooserActivity chooser = Robolectric.buildActivity(MemoImportFileChooserActivity.class, started.intent).setup().get();
		Waits.listing(chooser);
		((ListView) chooser.findViewById(R.id.main_list)).performItemClick(null, 0, 0);
		// Tapping row 0 imports that file; the test waits until the chooser's idle flag is set.
		Waits.until(() -> chooser.idle);
		// Back from the chooser refreshes the list, whatever its result.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, activity.memoList.getCount());
		// The new memo is dated with the file's time, so it is the newest.
		assertEquals("Imported line | " + date(new File(storage, "note.txt").lastModified()), row(activity, 0));
		// Index 2 of listMemos holds the memo texts, and row 0 is the newest.
		assertEquals("Imported line\nmore", new MemoDatabase(activity).listMemos(0, false)[2][0]);
		assertEquals("Memo imported.", ShadowToast.getTextOfLatestToast());
	}

	/** Runs the backup chooser that MainActivity started, choosing the folder "backup". */
	private File backUp(MainActivity activity) throws Exception {
		File dir = new File(storage, "backup");
		dir.mkdirs();
		// Options item Menu.FIRST + 1 opens the file menu, whose item 1 starts the backup chooser
		// with request 102.
		shadowOf(activity).clickMenuItem(Menu.FIRST + 1);
		pick(1);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(102, started.requestCode);
		MemoBackupDirectoryChooserActivity chooser = Robolectric.buildActivity(MemoBackupDirectoryChooserActivity.class, started.intent).setup().get();
		Waits.listing(chooser);
		((ListView) chooser.findViewById(R.id.main_list)).performItemClick(null, 0, 0);
		Waits.listing(chooser);
		chooser.findViewById(R.id.navibar_right_button).performClick();
		assertEquals(dir.getAbsolutePath(), shadowOf(chooser).getResultIntent().getStringExtra(CHOSEN));
		shadowOf(activity).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		return dir;
	}

	private static String read(File dir, String namePattern) throws Exception {
		// Exactly one file must match, so a pattern that fits two backups fails the check.
		File[] files = dir.listFiles((d, name) -> name.matches(namePattern));
		assertEquals(1, files.length);
		return new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
	}

	@Test
	public void backupWritesEveryListedMemoIntoTheChosenFolder() throws Exception {
		MainActivity activity = start();
		// Only the listed (here: searched) memos are backed up.
		touch(activity.findViewById(R.id.text_search_button));
		// "i" matches Shopping list and Meeting notes, but "Oldest memo" has no i, so that memo is
		// left out.
		type(activity, "i");
		File dir = backUp(activity);
		Waits.until(() -> activity.stopped);
		assertEquals(2, dir.list().length);
		// Each backup is named after its first line, followed by a dash, 14 digits and .txt.
		assertEquals("Shopping list\nmilk\neggs", read(dir, "Shopping list-\\d{14}\\.txt"));
		assertEquals("Meeting notes", read(dir, "Meeting notes-\\d{14}\\.txt"));
		assertEquals("Memos backed up.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOnTheProgressDialogClosesItButTheSendStillRuns() throws Exception {
		MainActivity activity = start();
		activity.memoList.getOnItemLongClickListener().onItemLongClick(activity.memoList, null, 0, 0);
		// "Send text", without running the main looper: the share waits there, the dialog stands.
		((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_nochoice)).performItemClick(null, 2, 2);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		progress.onBackPressed();
		Waits.until(() -> activity.stopped);
		assertFalse(progress.isShowing());
		// The share task never reads the flag, so the memo is still sent.
		Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void menuHelpOpensTheHelpList() {
		MainActivity activity = start();
		activity.findViewById(R.id.menu_button).performClick();
		pick(4);
		assertEquals(HelpListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitFinishes() {
		MainActivity activity = start();
		// Options item id 99 exits.
		shadowOf(activity).clickMenuItem(99);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startShowsTheLicenceErrorOverTheListAndTheHouseAd() {
		MainActivity activity = start();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("This copy of the app could not be verified.\n\n9999", shadowOf(error).getMessage().toString());
		assertFalse(shadowOf(error).isCancelable());
		// The ad SDK answers with no ad, so the house ad stays.
		assertEquals(View.GONE, activity.adView.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.aview2).getVisibility());
		// The list still loads under the error, and OK on the error finishes the activity.
		assertEquals(3, activity.memoList.getCount());
		Waits.press(error, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutNetworkPermissionTheStartStopsAtThePermissionError() {
		String app = RuntimeEnvironment.getApplication().getPackageName();
		// With ACCESS_NETWORK_STATE as the only declared permission, start-up stops at the
		// permission error before adView is assigned.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).requestedPermissions =
				new String[] {"android.permission.ACCESS_NETWORK_STATE"};
		MainActivity activity = start();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The app is missing a required permission.", shadowOf(error).getMessage().toString());
		assertNull(activity.adView);
		Waits.press(error, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void searchTakesPercentUnderscoreAndDollarLiterally() {
		memo("500", "50% off", 1L);
		memo("600", "a_b and $x", 2L);
		MainActivity activity = start();
		touch(activity.findViewById(R.id.text_search_button));
		// The search text matches literally. "%" finds only "50% off", "_" finds only "a_b and
		// $x", and "$x" finds that same memo. memoTable[2] holds the texts of the listed rows.
		type(activity, "%");
		assertEquals("50% off", activity.memoTable[2][0]);
		assertEquals(1, activity.memoList.getCount());
		type(activity, "_");
		assertEquals(1, activity.memoList.getCount());
		type(activity, "$x");
		assertEquals(1, activity.memoList.getCount());
		assertEquals("a_b and $x", activity.memoTable[2][0]);
	}

	@Test
	public void backupNamesDropTabsAndNewlinesAndFallBackToTheBaseName() throws Exception {
		// Only memo 200 is left from the fixture, so newest first the memos are 900, 800, 700, 200
		// and 950.
		new MemoDatabase(RuntimeEnvironment.getApplication()).deleteByFileId("100");
		new MemoDatabase(RuntimeEnvironment.getApplication()).deleteByFileId("300");
		memo("700", "\nafter a blank line", 1800000000000L);
		memo("800", "a\tb", 1900000000000L);
		memo("900", "\n", 1950000000000L);
		memo("950", "a/b", 1000000000000L);
		MainActivity activity = start();
		File dir = backUp(activity);
		Waits.until(() -> activity.stopped);
		// The tab is dropped from the name, so "a\tb" is saved as ab.
		assertEquals("a\tb", read(dir, "ab-\\d{14}\\.txt"));
		// A memo starting with a newline keeps it in its title; it is dropped from the name.
		assertEquals("\nafter a blank line", read(dir, "after a blank line-\\d{14}\\.txt"));
		// Nothing left of the title: the base name with the time and the row number (1 = newest).
		assertEquals("\n", read(dir, "memo_\\d{14}_1\\.txt"));
		// Slashes are dropped too; a name taken by an earlier row gets the row number (5, the oldest).
		assertEquals("a/b", read(dir, "ab-\\d{14}_5\\.txt"));
	}
}
