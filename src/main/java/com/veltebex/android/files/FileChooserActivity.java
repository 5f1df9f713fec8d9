/*
 * Lets the user pick a file: the intent gives the start folder, an extension filter, a left-button
 * title and a screen title. openFileAt hands the chosen file's absolute path back as RESULT_OK.
 * onCreate sets currentDir and mimeFilter before the first loadDirectory. openBookmark reuses both
 * when it reloads, so jumping to a bookmarked folder keeps the same filter.
 */
package com.veltebex.android.files;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltebex.android.neomemofree.R;
import com.veltebex.android.ui.NaviBarButton;
import com.veltebex.android.ui.NaviBarImageButton;

import java.io.File;

/**
 * File chooser: lists the folders and the files with the extensions given in the intent, and
 * returns the path of the file tapped.
 */
public class FileChooserActivity extends FileBrowserActivity {

	/**
	 * Extensions of the files listed, lower case without the dot; null lists every file.
	 */
	String[] mimeFilter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();

		// Without this extra the chooser starts at the root of external storage.
		String dirPath = intent.getStringExtra("com.veltebex.android.neomemofree.FileChooserDirPath");
		if (dirPath == null) {
			dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		currentDir = new File(dirPath);
		// A missing extra leaves the filter null, so every file is listed.
		mimeFilter = intent.getStringArrayExtra("com.veltebex.android.neomemofree.FileChooserFileExtensionFilters");

		// The layout must be set before any findViewById call below, or those lookups find
		// nothing.
		this.setContentView(R.layout.file_chooser);

		NaviBarButton leftButton = (NaviBarButton) findViewById(R.id.navibar_left_button);
		// Without this extra the left button keeps the title from the layout.
		String leftTitle = intent.getStringExtra("com.veltebex.android.neomemofree.FileChooserLeftButtonTitle");
		if (leftTitle != null) {
			leftButton.setText(leftTitle);
		}
		leftButton.setOnClickListener(new FileChooserCancelListener(this));

		((NaviBarImageButton) findViewById(R.id.add_button)).setOnClickListener(new FileChooserPrimaryClickListener(this));
		((NaviBarImageButton) findViewById(R.id.menu_button)).setOnClickListener(new FileChooserSecondaryClickListener(this));

		((TextView) this.findViewById(R.id.navibar_text)).setText(intent.getStringExtra("com.veltebex.android.neomemofree.FileChooserTitle"));

		this.titleText = (EditText) this.findViewById(R.id.file_path_text);
		this.titleText.setFilters(new InputFilter[] { new NewlineInputFilter() });
		this.titleText.setOnEditorActionListener(new FileChooserPathEditListener(this));
		naviBarButton = (NaviBarImageButton) findViewById(R.id.up_button);

		this.fileAdapter = new FileListAdapter(this, this);

		// Type 0 uses the list in view mode 1, and anything else uses the grid in view mode 4.
		if (displayType == 0) {
			fileAdapter.setViewMode(1);
			// The layout holds both a grid and a list; the unused one is hidden, and fileListView
			// ends up holding the visible one, which the listeners below are attached to.
			fileListView = (GridView) this.findViewById(R.id.main_grid);
			fileListView.setVisibility(View.GONE);
			fileListView = (ListView) this.findViewById(R.id.main_list);
			((ListView) fileListView).setAdapter(fileAdapter);
		} else {
			fileAdapter.setViewMode(4);
			// Same swap as above with the roles reversed, so only the grid stays visible.
			fileListView = (ListView) this.findViewById(R.id.main_list);
			fileListView.setVisibility(View.GONE);
			fileListView = (GridView) this.findViewById(R.id.main_grid);
			((GridView) fileListView).setAdapter(fileAdapter);
		}
		fileListView.setOnItemClickListener(this);
		fileListView.setOnItemLongClickListener(this);
		fileListView.setOnScrollListener(this);
		fileListView.setOnKeyListener(this);

		// The first listing uses view position 0 and the filter read from the intent.
		this.loadDirectory(this.currentDir, false, mimeFilter, true, fileAdapter, 0, null);

		naviBarButton.setOnClickListener(new FileChooserUpClickListener(this));
	}

	/**
	 * Returns the tapped file's path under the same key as the other choosers.
	 */
	@Override
	protected void openFileAt(File clickedFile, int position) {
		Intent responseIntent = new Intent();
		responseIntent.putExtra("com.veltebex.android.neomemofree.DirChooserChoosedFilePath", clickedFile.getAbsolutePath());
		// The result must be set before finish so the caller receives the path.
		setResult(Activity.RESULT_OK, responseIntent);
		finish();
	}

	@Override
	protected void openBookmark(long id, String title, String path) {
		File dir = new File(path);
		if (dir.exists()) {
			if (dir.isDirectory()) {
				// Tapping the bookmark of the folder already shown does nothing; any other folder
				// clears the history and reloads with the same filter.
				if (!currentDir.getAbsolutePath().equals(path)) {
					this.dirHistory.clear();
					currentDir = dir;
					this.loadDirectory(this.currentDir, false, mimeFilter, true, fileAdapter, 0, null);
				}
			} else {
				// The bookmark points to a file, not a folder, so only an error is shown; it
				// cannot be cancelled, so the user must tap OK.
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.error_dialog_title)
						.setMessage(R.string.path_not_be_moved_error)
						.setPositiveButton(R.string.dialog_ok, new FileChooserNoOpClickListener(this))
						.setIcon(android.R.drawable.ic_dialog_alert)
						.create();
				dialog.setCancelable(false);
				dialog.show();
			}
		} else {
			// The bookmarked path no longer exists, so the user is asked whether to delete the
			// bookmark; the listener gets the bookmark's id for that.
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.error_dialog_title)
					.setMessage(R.string.settings_bookmarks_path_not_exist_and_delete_confirm)
					.setPositiveButton(R.string.dialog_yes, new FileChooserDeleteDataListener(this, id))
					.setNegativeButton(R.string.dialog_no, new FileChooserDismissListener(this))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.create();
			dialog.setCancelable(false);
			dialog.show();
		}
	}
}
