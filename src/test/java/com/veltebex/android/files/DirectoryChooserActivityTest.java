/*
 * Checks the folder chooser as it is opened for moving a file. It shows the titles passed in its
 * extras and lets the user step into a subfolder. The right button returns that folder's path with
 * RESULT_OK, while the left button returns RESULT_CANCELED and no intent. The fixture builds a
 * move folder holding a target subfolder and item.txt.
 */
package com.veltebex.android.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.veltebex.android.neomemofree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DirectoryChooserActivityTest {

	private File dir;

	@Before
	public void makeFolders() throws Exception {
		dir = new File(Environment.getExternalStorageDirectory(), "move");
		new File(dir, "target").mkdirs();
		new File(dir, "item.txt").createNewFile();
	}

	/**
	 * As FileMenuClickListener starts it for a move (request 111).
	 */
	private DirectoryChooserActivity start() throws Exception {
		// These keys are the full extra names the chooser is given. The file-name extra carries
		// the item being moved, and the folder path is where browsing starts.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectoryChooserActivity.class)
				.putExtra("com.veltebex.android.neomemofree.DirChooserDirPath", dir.getAbsolutePath())
				.putExtra("com.veltebex.android.neomemofree.DirChooserFileName", new File(dir, "item.txt").getAbsolutePath())
				.putExtra("com.veltebex.android.neomemofree.DirChooserTitle", "Move")
				.putExtra("com.veltebex.android.neomemofree.DirChooserLeftButtonTitle", "Cancel")
				.putExtra("com.veltebex.android.neomemofree.DirChooserRightButtonTitle", "Move here");
		DirectoryChooserActivity activity = Robolectric.buildActivity(DirectoryChooserActivity.class, intent).setup().get();
		// The listing is filled on a worker thread, so the list stays empty until Waits.listing
		// joins that thread and idles the looper.
		Waits.listing(activity);
		return activity;
	}

	@Test
	public void okReturnsTheFolderGoneInto() throws Exception {
		DirectoryChooserActivity activity = start();
		assertEquals("Move", ((TextView) activity.findViewById(R.id.navibar_text)).getText().toString());
		assertEquals("Move here", ((TextView) activity.findViewById(R.id.navibar_right_button)).getText().toString());
		// Row 0 is the target folder. Its listing must finish before the right button reports the
		// current folder as the result.
		activity.onItemClick(activity.fileListView, null, 0, 0);
		Waits.listing(activity);
		activity.findViewById(R.id.navibar_right_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(new File(dir, "target").getAbsolutePath(),
				shadowOf(activity).getResultIntent().getStringExtra("com.veltebex.android.neomemofree.DirChooserDirPath"));
	}

	@Test
	public void cancelReturnsNothing() throws Exception {
		DirectoryChooserActivity activity = start();
		activity.findViewById(R.id.navibar_left_button).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		// Cancel sets no result intent at all, not an empty one.
		assertNull(shadowOf(activity).getResultIntent());
	}
}
