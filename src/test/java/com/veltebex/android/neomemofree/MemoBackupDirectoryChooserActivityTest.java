/*
 * Drives the backup folder chooser under Robolectric. The test makes a folder holding subfolders a
 * and b and starts the activity on it. The tests walk the list, go up, and press the right or left
 * bar button. Each step that changes the shown folder is followed by Waits.listing before the list
 * is used again, and the result code and intent are read from the activity's shadow.
 */
package com.veltebex.android.neomemofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.veltebex.android.files.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MemoBackupDirectoryChooserActivityTest {

	/**
	 * Root of the test tree in external storage, holding the subfolders a and b.
	 */
	private File dir;

	@Before
	public void makeFolders() {
		dir = new File(Environment.getExternalStorageDirectory(), "backup");
		new File(dir, "a").mkdirs();
		new File(dir, "b").mkdirs();
	}

	/**
	 * As ImportExportMenuClickListener starts it (request 102).
	 */
	private MemoBackupDirectoryChooserActivity start() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoBackupDirectoryChooserActivity.class)
				.putExtra("com.veltebex.android.neomemofree.DirChooserDirPath", dir.getAbsolutePath());
		MemoBackupDirectoryChooserActivity activity = Robolectric.buildActivity(MemoBackupDirectoryChooserActivity.class, intent).setup().get();
		Waits.listing(activity);
		return activity;
	}

	@Test
	public void returnsTheFolderChosen() throws Exception {
		MemoBackupDirectoryChooserActivity activity = start();
		ListView list = activity.findViewById(R.id.main_list);
		// Position 0 is a, so this enters it; the up button then goes back to the root, where
		// position 1 is b.
		list.performItemClick(null, 0, 0);
		Waits.listing(activity);
		activity.findViewById(R.id.up_button).performClick();
		Waits.listing(activity);
		list.performItemClick(null, 1, 1);
		Waits.listing(activity);
		// The right bar button confirms the folder now shown, so the result is b's path rather
		// than the root or a.
		activity.findViewById(R.id.navibar_right_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(new File(dir, "b").getAbsolutePath(),
				shadowOf(activity).getResultIntent().getStringExtra("com.veltebex.android.neomemofree.DirChooserChoosedFilePath"));
	}

	@Test
	public void cancelReturnsNothing() throws Exception {
		MemoBackupDirectoryChooserActivity activity = start();
		// The left bar button cancels, giving RESULT_CANCELED with no result intent at all.
		activity.findViewById(R.id.navibar_left_button).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
	}
}
