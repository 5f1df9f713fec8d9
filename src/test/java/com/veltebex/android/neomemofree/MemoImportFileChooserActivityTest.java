/*
 * Exercises the import file chooser on a tree with two folders, Alpha and beta, a text file beside
 * them, and one more file inside Alpha. The activity is started on that tree. The tests read its
 * fileAdapter, titleText and currentDir fields directly. They check the listing order, the folder
 * shown after entering one or pressing up, and how a path typed into the path field and sent with
 * the Go action is handled.
 */
package com.veltebex.android.neomemofree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.veltebex.android.files.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class MemoImportFileChooserActivityTest {

	private File dir;

	@Before
	public void makeFiles() throws Exception {
		dir = new File(Environment.getExternalStorageDirectory(), "memos");
		// The folders are made first because FileWriter cannot create the missing Alpha folder for
		// inner.txt.
		new File(dir, "beta").mkdirs();
		new File(dir, "Alpha").mkdirs();
		write(new File(dir, "note.txt"), "First line\nsecond line");
		write(new File(dir, "Alpha/inner.txt"), "x");
	}

	private static void write(File file, String text) throws Exception {
		// try-with-resources closes the writer, so the text is on disk before the chooser lists
		// the files.
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(text);
		}
	}

	/**
	 * As ImportExportMenuClickListener starts it (request 100).
	 */
	private MemoImportFileChooserActivity start() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoImportFileChooserActivity.class)
				.putExtra("com.veltebex.android.neomemofree.FileChooserDirPath", dir.getAbsolutePath());
		MemoImportFileChooserActivity activity = Robolectric.buildActivity(MemoImportFileChooserActivity.class, intent).setup().get();
		Waits.listing(activity);
		return activity;
	}

	@Test
	public void listsFoldersFirstGoesIntoOneAndBackUp() throws Exception {
		MemoImportFileChooserActivity activity = start();
		// Folders are listed before files, so Alpha and beta come ahead of note.txt.
		assertEquals("Alpha", activity.fileAdapter.getFile(0).getName());
		assertEquals("beta", activity.fileAdapter.getFile(1).getName());
		assertEquals("note.txt", activity.fileAdapter.getFile(2).getName());
		((ListView) activity.findViewById(R.id.main_list)).performItemClick(null, 0, 0);
		Waits.listing(activity);
		// After entering a folder, the title shows that folder's absolute path.
		assertEquals(new File(dir, "Alpha").getAbsolutePath(), activity.titleText.getText().toString());
		assertEquals("inner.txt", activity.fileAdapter.getFile(0).getName());
		activity.findViewById(R.id.up_button).performClick();
		Waits.listing(activity);
		assertEquals(dir.getAbsolutePath(), activity.titleText.getText().toString());
		// Back at the root, all three entries are listed again.
		assertEquals(3, activity.fileAdapter.getCount());
	}

	@Test
	public void typedPathOpensAFolderOrShowsTheError() throws Exception {
		MemoImportFileChooserActivity activity = start();
		EditText path = activity.findViewById(R.id.file_path_text);
		path.setText(dir.getAbsolutePath() + "/missing");
		path.onEditorAction(EditorInfo.IME_ACTION_GO);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		// A missing path brings up an error dialog, and after OK the field holds the shown
		// folder's path again.
		assertEquals("The path does not exist.", shadowOf(error).getMessage().toString());
		Waits.press(error, AlertDialog.BUTTON_POSITIVE);
		assertEquals(dir.getAbsolutePath(), path.getText().toString());

		path.setText(new File(dir, "note.txt").getAbsolutePath());
		path.onEditorAction(EditorInfo.IME_ACTION_GO);
		// The path of an existing file is refused as well, with a different message.
		assertEquals("The path is not valid.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Without the leading slash the path counts from the root.
		path.setText(new File(dir, "Alpha").getAbsolutePath().substring(1));
		// The Go action here opens Alpha, whose listing starts with inner.txt.
		path.onEditorAction(EditorInfo.IME_ACTION_GO);
		Waits.listing(activity);
		assertEquals(new File(dir, "Alpha").getAbsolutePath(), activity.currentDir.getAbsolutePath());
		assertEquals("inner.txt", activity.fileAdapter.getFile(0).getName());
	}
}
