/*
 * Checks the file chooser as it is started for picking a font. Only folders and files whose
 * extension is in the app's font extension list are listed. Tapping a file returns its path with
 * RESULT_OK, and resorting keeps the filter. The fixture puts a .ttf and a .txt at the top, and an
 * upper-case .OTF and a .png in the More subfolder.
 */
package com.veltebex.android.files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.veltebex.android.neomemofree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileChooserActivityTest {

	private File dir;

	@Before
	public void makeFiles() throws Exception {
		dir = new File(Environment.getExternalStorageDirectory(), "fonts");
		new File(dir, "More").mkdirs();
		new File(dir, "a.ttf").createNewFile();
		new File(dir, "note.txt").createNewFile();
		new File(dir, "More/b.OTF").createNewFile();
		new File(dir, "More/c.png").createNewFile();
	}

	/**
	 * As FontChooserClickListener starts it (request 20).
	 */
	private FileChooserActivity start() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileChooserActivity.class)
				.putExtra("com.veltebex.android.neomemofree.FileChooserTitle", "Choose a font file")
				.putExtra("com.veltebex.android.neomemofree.FileChooserDirPath", dir.getAbsolutePath())
				.putExtra("com.veltebex.android.neomemofree.FileChooserLeftButtonTitle", "Cancel")
				.putExtra("com.veltebex.android.neomemofree.FileChooserFileExtensionFilters",
						RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.common_supported_font_extension_list));
		FileChooserActivity activity = Robolectric.buildActivity(FileChooserActivity.class, intent).setup().get();
		Waits.listing(activity);
		return activity;
	}

	private static String names(FileBrowserActivity activity) {
		String[] names = new String[activity.fileAdapter.getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = activity.fileAdapter.getFile(i).getName();
		}
		return Arrays.toString(names);
	}

	@Test
	public void listsOnlyFontFilesAndReturnsTheOneTapped() throws Exception {
		FileChooserActivity activity = start();
		// note.txt is filtered out, while the More folder stays listed.
		assertEquals("[More, a.ttf]", names(activity));
		activity.onItemClick(activity.fileListView, null, 0, 0);
		Waits.listing(activity);
		// b.OTF is kept despite its upper-case extension, while c.png is dropped.
		assertEquals("[b.OTF]", names(activity));
		// Tapping a file, not a folder, finishes the chooser with that file's path in the result.
		activity.onItemClick(activity.fileListView, null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(new File(dir, "More/b.OTF").getAbsolutePath(),
				shadowOf(activity).getResultIntent().getStringExtra("com.veltebex.android.neomemofree.DirChooserChoosedFilePath"));
	}

	@Test
	public void sortingKeepsTheFilter() throws Exception {
		FileChooserActivity activity = start();
		activity.findViewById(R.id.menu_button).performClick();
		((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 1, 1);
		Waits.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		Waits.listing(activity);
		assertEquals("[More, a.ttf]", names(activity));
	}
}
