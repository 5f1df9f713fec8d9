/*
 * Checks the naming step of the export chooser. The test makes a folder holding old.txt and starts
 * the activity with that folder and a proposed file name. The save helper plays the user: it
 * presses the right bar button, fills in the name dialog's text and .txt checkbox, and presses OK.
 * The tests then read the newest AlertDialog shown, or the result intent, whose RESULT_KEY extra
 * carries the full path of the chosen file.
 */
package com.veltebex.android.neomemofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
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

@RunWith(RobolectricTestRunner.class)
public class MemoExportDirectoryChooserActivityTest {

	/**
	 * Extra under which the chooser returns the full path of the chosen file.
	 */
	private static final String RESULT_KEY = "com.veltebex.android.neomemofree.DirChooserChoosedFilePath";

	private File dir;

	@Before
	public void makeFiles() throws Exception {
		dir = new File(Environment.getExternalStorageDirectory(), "out");
		dir.mkdirs();
		new File(dir, "old.txt").createNewFile();
	}

	/**
	 * As MainActivityItemClickListener starts it (request 101): the folder, and the memo's first
	 * line as the file name.
	 */
	private MemoExportDirectoryChooserActivity start(String fileName) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoExportDirectoryChooserActivity.class)
				.putExtra("com.veltebex.android.neomemofree.DirChooserDirPath", dir.getAbsolutePath())
				.putExtra("com.veltebex.android.neomemofree.DirChooserFileName", fileName);
		MemoExportDirectoryChooserActivity activity = Robolectric.buildActivity(MemoExportDirectoryChooserActivity.class, intent).setup().get();
		Waits.listing(activity);
		return activity;
	}

	/**
	 * Presses "Save here", sets the name dialog and presses OK.
	 */
	private void save(MemoExportDirectoryChooserActivity activity, String name, boolean txt) {
		activity.findViewById(R.id.navibar_right_button).performClick();
		// The name dialog is taken as the newest dialog, so this lookup must follow the click
		// before any other dialog opens.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.name_name_edittext)).setText(name);
		((CheckBox) dialog.findViewById(R.id.name_input_extension_checkbox)).setChecked(txt);
		Waits.press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void txtIsAddedOnlyWhenCheckedAndAnEmptyNameIsRefused() throws Exception {
		MemoExportDirectoryChooserActivity activity = start("My memo");
		// An empty name is refused with a message and the activity stays open, even with .txt
		// checked; the next save with a real name then goes through.
		save(activity, "", true);
		assertEquals("Enter a name.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(activity.isFinishing());
		save(activity, "plain", false);
		// With the box unchecked the name is used as typed, so the result is out/plain with no
		// extension.
		assertEquals(dir.getAbsolutePath() + "/plain", shadowOf(activity).getResultIntent().getStringExtra(RESULT_KEY));
	}

	@Test
	public void anExistingFileIsOverwrittenOnlyAfterYes() throws Exception {
		MemoExportDirectoryChooserActivity activity = start("My memo");
		// A tap on a file proposes its name.
		((ListView) activity.findViewById(R.id.main_list)).performItemClick(null, 0, 0);
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("old.txt", ((EditText) nameDialog.findViewById(R.id.name_name_edittext)).getText().toString());
		// OK on the proposed name opens a second dialog because old.txt already exists; its
		// negative button keeps the activity open.
		Waits.press(nameDialog, AlertDialog.BUTTON_POSITIVE);
		Waits.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		// Typing old with .txt checked gives old.txt, the same existing file, so the overwrite
		// question follows with the full path after a blank line.
		save(activity, "old", true);
		AlertDialog overwrite = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A file with this name already exists. Overwrite it?\n\n" + dir.getAbsolutePath() + "/old.txt",
				((android.widget.TextView) overwrite.findViewById(R.id.message_textview)).getText().toString());
		// Only the positive answer sets the result, and it holds the existing file's path.
		Waits.press(overwrite, AlertDialog.BUTTON_POSITIVE);
		assertEquals(dir.getAbsolutePath() + "/old.txt", shadowOf(activity).getResultIntent().getStringExtra(RESULT_KEY));
	}
}
