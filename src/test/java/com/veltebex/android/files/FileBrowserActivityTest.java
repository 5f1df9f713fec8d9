/*
 * Exercises the file browser's own actions through the import chooser: creating folders and files,
 * sorting, moving and copying through the folder chooser, renaming, deleting, folder details,
 * thumbnails and bookmarks. The fixture builds a docs tree holding two folders, two top-level text
 * files of 10 and 4 bytes, and nested files of 1 and 2 bytes. Helpers find a row by name in the
 * adapter, open a row's long-press menu and pick items from the latest list dialog. Worker-thread
 * results are awaited through Waits before each assertion.
 */
package com.veltebex.android.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltebex.android.neomemofree.MemoImportFileChooserActivity;
import com.veltebex.android.neomemofree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Map;

/**
 * The browser's own jobs, in the import chooser as the memo list starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserActivityTest {

	private File dir;

	@Before
	public void makeFiles() throws Exception {
		dir = new File(Environment.getExternalStorageDirectory(), "docs");
		new File(dir, "Alpha/Sub").mkdirs();
		new File(dir, "beta").mkdirs();
		// The sizes matter. big.txt (10 bytes) ranks above note.txt (4) in the size sort, and
		// Alpha holds 1 + 2 = 3 bytes in two files plus one subfolder for the details dialog.
		write(new File(dir, "big.txt"), "0123456789");
		write(new File(dir, "note.txt"), "note");
		write(new File(dir, "Alpha/inner.txt"), "x");
		write(new File(dir, "Alpha/Sub/deep.txt"), "yy");
	}

	private static void write(File file, String text) throws Exception {
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(text);
		}
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private MemoImportFileChooserActivity start() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoImportFileChooserActivity.class)
				.putExtra("com.veltebex.android.neomemofree.FileChooserDirPath", dir.getAbsolutePath());
		MemoImportFileChooserActivity activity = Robolectric.buildActivity(MemoImportFileChooserActivity.class, intent).setup().get();
		Waits.listing(activity);
		return activity;
	}

	private static String[] names(FileBrowserActivity activity) {
		String[] names = new String[activity.fileAdapter.getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = activity.fileAdapter.getFile(i).getName();
		}
		return names;
	}

	private static int row(FileBrowserActivity activity, String name) {
		// Returns -1 when the name is not listed, which the tests use to check that a row is gone.
		return java.util.Arrays.asList(names(activity)).indexOf(name);
	}

	/**
	 * Long-presses the row of name and picks item of its menu.
	 */
	private static void menuItem(FileBrowserActivity activity, String name, int item) {
		// The long-press handler is called directly with the row's index and a null view.
		activity.onItemLongClick(activity.fileListView, null, row(activity, name), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Picks item of the list dialog that the menu button opens, or of the one it leads to.
	 */
	private static void listItem(int item) {
		// The menu button's dialog exposes a ListView as its view, so items are clicked on that
		// list rather than through clickOnItem.
		ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		list.performItemClick(null, item, item);
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void createsAFolderAndAFileAndRefusesATakenName() throws Exception {
		MemoImportFileChooserActivity activity = start();
		activity.findViewById(R.id.add_button).performClick();
		// Add offers a folder (item 0) or a file (item 1), and the name dialog then creates it in
		// the current folder.
		shadowOf(latest()).clickOnItem(0);
		((EditText) latest().findViewById(R.id.name_name_edittext)).setText("New folder");
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(dir, "New folder").isDirectory());
		// The test expects the new folder in the last row rather than beside the other folders.
		assertEquals("New folder", names(activity)[activity.fileAdapter.getCount() - 1]);

		activity.findViewById(R.id.add_button).performClick();
		shadowOf(latest()).clickOnItem(1);
		((EditText) latest().findViewById(R.id.name_name_edittext)).setText("empty.txt");
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(dir, "empty.txt").isFile());

		activity.findViewById(R.id.add_button).performClick();
		shadowOf(latest()).clickOnItem(1);
		((EditText) latest().findViewById(R.id.name_name_edittext)).setText("beta");
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		// A file named beta is refused because a folder of that name exists, and the message names
		// the kind of the existing entry.
		assertEquals("A folder with the same name already exists.", shadowOf(latest()).getMessage().toString());
	}

	@Test
	public void menuOpensHelpAndExits() throws Exception {
		MemoImportFileChooserActivity activity = start();
		activity.findViewById(R.id.menu_button).performClick();
		// In the menu, item 4 opens help and item 5 exits. Item 1 is sorting and item 2 is
		// bookmarks, as the other tests use them.
		listItem(4);
		assertEquals("com.veltebex.android.ui.HelpListActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.menu_button).performClick();
		listItem(5);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sortOrderIsAppliedAndKept() throws Exception {
		MemoImportFileChooserActivity activity = start();
		// Default order: folders first, then files, each group by name.
		assertEquals("[Alpha, beta, big.txt, note.txt]", java.util.Arrays.toString(names(activity)));
		activity.findViewById(R.id.menu_button).performClick();
		listItem(1);
		((Spinner) latest().findViewById(R.id.sort_spinner)).setSelection(2);
		((CheckBox) latest().findViewById(R.id.sort_descending_checkbox)).setChecked(true);
		// The test expects spinner position 2 to be the size sort, and the stored mode becomes 2.
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		Waits.listing(activity);
		// Descending: files first, the biggest first; then the folders by name, backwards.
		assertEquals("[big.txt, note.txt, beta, Alpha]", java.util.Arrays.toString(names(activity)));
		assertEquals(2, activity.getSharedPreferences("stores", Context.MODE_PRIVATE).getInt("setting_key_file_browser_sort_mode", 0));
		// A fresh start reads the mode saved in the stores preferences, so the order carries over
		// to a new activity.
		assertEquals("[big.txt, note.txt, beta, Alpha]", java.util.Arrays.toString(names(start())));
	}

	@Test
	public void movesAFileThroughTheFolderChooser() throws Exception {
		MemoImportFileChooserActivity activity = start();
		// Long-press item 1 is move and item 2 is copy, and both start the folder chooser with
		// request 111. Item 3 renames a file but asks to delete a folder, and item 4 shows
		// details.
		menuItem(activity, "note.txt", 1);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(111, started.requestCode);
		assertEquals(DirectoryChooserActivity.class.getName(), started.intent.getComponent().getClassName());

		// The chooser is built from the very intent the browser started, and its RESULT_OK intent
		// is then delivered back through receiveResult.
		DirectoryChooserActivity chooser = Robolectric.buildActivity(DirectoryChooserActivity.class, started.intent).setup().get();
		Waits.listing(chooser);
		chooser.onItemClick(chooser.fileListView, null, row(chooser, "Alpha"), 0);
		Waits.listing(chooser);
		chooser.findViewById(R.id.navibar_right_button).performClick();

		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		// The move runs as a background process, and Waits.process polls until currentProcessId is
		// back at 0.
		Waits.process(activity);
		assertFalse(new File(dir, "note.txt").exists());
		assertEquals("note", read(new File(dir, "Alpha/note.txt")));
		assertEquals(-1, row(activity, "note.txt"));
	}

	@Test
	public void copyAsksBeforeOverwritingAndNamesACopyInTheSameFolder() throws Exception {
		// Alpha already holds a note.txt with different content, so copying into it must ask
		// first.
		write(new File(dir, "Alpha/note.txt"), "old");
		MemoImportFileChooserActivity activity = start();
		menuItem(activity, "note.txt", 2);
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
				new Intent().putExtra("com.veltebex.android.neomemofree.DirChooserDirPath", new File(dir, "Alpha").getAbsolutePath()));
		Waits.process(activity);
		// The old content is still there after the copy starts; only OK on the overwrite question
		// replaces it.
		assertEquals("old", read(new File(dir, "Alpha/note.txt")));
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		Waits.process(activity);
		assertEquals("note", read(new File(dir, "Alpha/note.txt")));

		menuItem(activity, "note.txt", 2);
		started = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Copying into the file's own folder does not ask, and the copy is named "Copy of
		// note.txt".
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
				new Intent().putExtra("com.veltebex.android.neomemofree.DirChooserDirPath", dir.getAbsolutePath()));
		Waits.process(activity);
		assertEquals("note", read(new File(dir, "Copy of note.txt")));
		assertTrue(row(activity, "Copy of note.txt") > -1);
	}

	@Test
	public void renamesAFileAndDeletesAFolderAfterYes() throws Exception {
		MemoImportFileChooserActivity activity = start();
		menuItem(activity, "note.txt", 3);
		EditText name = latest().findViewById(R.id.name_name_edittext);
		assertEquals("note.txt", name.getText().toString());
		// Renaming to big.txt collides with an existing file and is refused, so the menu is
		// reopened for a second try.
		name.setText("big.txt");
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("A file with the same name already exists.", shadowOf(latest()).getMessage().toString());
		menuItem(activity, "note.txt", 3);
		((EditText) latest().findViewById(R.id.name_name_edittext)).setText("renamed.txt");
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(dir, "renamed.txt").exists());
		assertEquals(-1, row(activity, "note.txt"));
		assertTrue(row(activity, "renamed.txt") > -1);

		menuItem(activity, "Alpha", 3);
		// No on the confirmation keeps the folder. Yes deletes it and its contents in a background
		// process.
		Waits.press(latest(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(new File(dir, "Alpha").exists());
		menuItem(activity, "Alpha", 3);
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		Waits.process(activity);
		assertFalse(new File(dir, "Alpha").exists());
		assertEquals(-1, row(activity, "Alpha"));
	}

	@Test
	public void showsTheSizeAndCountsOfAFolder() throws Exception {
		MemoImportFileChooserActivity activity = start();
		menuItem(activity, "Alpha", 4);
		TextView count = latest().findViewById(R.id.file_count_text);
		// The details are filled in asynchronously. The count covers inner.txt, deep.txt and Sub,
		// and the size is 1 + 2 = 3 bytes.
		Waits.until(() -> count.getText().length() > 0);
		assertEquals("2 files, 1 folders", count.getText().toString());
		assertEquals("3 bytes", ((TextView) latest().findViewById(R.id.file_size_text)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bookmarksTheFolderAndGoesBackToIt() throws Exception {
		File png = new File(dir, "beta/dot.png");
		// A 16x16 PNG of one solid colour in beta lets the thumbnail check compare the icon's
		// centre pixel with that colour.
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap image = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
			image.eraseColor(0xFF2060A0);
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MemoImportFileChooserActivity activity = start();
		activity.findViewById(R.id.menu_button).performClick();
		// Menu item 2 opens the bookmark menu. Its item 1 leads to a list where item 0 adds the
		// current folder under the folder's name and item 1 opens bookmark settings with request
		// 120.
		listItem(2);
		shadowOf(latest()).clickOnItem(1);
		listItem(0);
		assertEquals("docs", ((EditText) latest().findViewById(R.id.bookmark_name_edittext)).getText().toString());
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Bookmark \"docs\" was added.", ShadowToast.getTextOfLatestToast());
		// Column 2 of loadAll holds the bookmarked paths.
		assertEquals(dir.getAbsolutePath(), new BookmarkDatabase(activity).loadAll()[2][0]);

		activity.onItemClick(activity.fileListView, null, row(activity, "beta"), 0);
		Waits.listing(activity);
		// The image row's icon becomes the decoded picture.
		Map<String, Bitmap> thumbnails = ((FileBrowserActivity) activity).thumbnailCache;
		// Decoding runs off the main thread, and the cache is keyed by the file's absolute path,
		// so the test waits until that key appears.
		Waits.until(() -> thumbnails.containsKey(png.getAbsolutePath()));
		// dot.png is the only entry in beta, so it is row 0, and its holder's icon view is drawn
		// into a bitmap of the same size.
		ImageView icon = ((FileViewHolder) activity.fileListView.getChildAt(0).getTag()).iconView;
		Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
		icon.draw(new Canvas(drawn));
		assertEquals(0xFF2060A0, drawn.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
		activity.findViewById(R.id.menu_button).performClick();
		listItem(2);
		// Bookmark menu item 0 lists the bookmarks, and picking the first one jumps from beta back
		// to docs.
		shadowOf(latest()).clickOnItem(0);
		shadowOf(latest()).clickOnItem(0);
		Waits.listing(activity);
		assertEquals(dir.getAbsolutePath(), activity.currentDir.getAbsolutePath());

		// The same name again is refused.
		activity.findViewById(R.id.menu_button).performClick();
		listItem(2);
		shadowOf(latest()).clickOnItem(1);
		listItem(0);
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("A bookmark with the same name already exists.", shadowOf(latest()).getMessage().toString());
		assertEquals(1, new BookmarkDatabase(activity).loadAll()[0].length);

		activity.findViewById(R.id.menu_button).performClick();
		listItem(2);
		shadowOf(latest()).clickOnItem(1);
		listItem(1);
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(120, settings.requestCode);
		assertEquals(BookmarksSettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
	}

	@Test
	public void aBookmarkWhoseFolderIsGoneCanBeDeleted() throws Exception {
		// A bookmark whose folder was never created.
		new BookmarkDatabase(RuntimeEnvironment.getApplication()).insertRow("gone", dir.getAbsolutePath() + "/gone", 99999);
		MemoImportFileChooserActivity activity = start();
		activity.findViewById(R.id.menu_button).performClick();
		listItem(2);
		// Jumping to it finds no folder and asks whether to delete the bookmark, and OK leaves no
		// rows.
		shadowOf(latest()).clickOnItem(0);
		shadowOf(latest()).clickOnItem(0);
		assertEquals("The bookmarked path no longer exists. Delete this bookmark?", shadowOf(latest()).getMessage().toString());
		Waits.press(latest(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, new BookmarkDatabase(activity).loadAll()[0].length);
	}
}
