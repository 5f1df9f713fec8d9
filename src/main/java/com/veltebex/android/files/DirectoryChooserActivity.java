/*
 * Shows a folder browser that an intent starts: its extras give the start folder, the title, both
 * button texts and the name of the item being moved or copied. onCreate sets currentDir before
 * anything lists it, chooses list or grid, then starts the first listing on the base class's
 * worker thread. The bookmark override jumps straight to a folder and clears dirHistory, whose
 * entries hold the rows to select again when going back up.
 */
package com.veltebex.android.files;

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
 * Folder chooser of a move or copy. The title and the button texts come from the intent, OK
 * returns the current folder and a tap on a file does nothing.
 */
public class DirectoryChooserActivity extends FileBrowserActivity {

	@Override
	protected void openBookmark(long rowId, String name, String path) {
		// Unlike the base, the folder is listed with no extension filter, so the chooser shows
		// every file and folder of a bookmark.
		File dir = new File(path);
		if (dir.exists()) {
			if (dir.isDirectory()) {
				// The comparison is on strings, so "/sdcard/" differs from "/sdcard" and is listed
				// again; a bookmark of the folder already shown does nothing.
				if (!(this.currentDir.getAbsolutePath().equals(path))) {
					this.dirHistory.clear();
					this.currentDir = dir;
					this.loadDirectory(currentDir, false, null, false, this.fileAdapter, 0, null);
				}
			} else {
				// The path names a file. The dialog can't be cancelled, so it ends only with OK.
				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.setTitle(R.string.error_dialog_title)
						.setMessage(R.string.path_not_be_moved_error)
						.setPositiveButton(R.string.dialog_ok, new DirectoryNoOpClickListener(this))
						.setIcon(android.R.drawable.ic_dialog_alert)
						.create();
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		} else {
			// The path is gone, and Yes deletes the bookmark row rowId.
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.error_dialog_title)
					.setMessage(R.string.settings_bookmarks_path_not_exist_and_delete_confirm)
					.setPositiveButton(R.string.dialog_yes, new DeleteDataConfirmListener2(this, rowId))
					.setNegativeButton(R.string.dialog_no, new DirectoryDismissListener(this))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();

		String dirPath = intent.getStringExtra("com.veltebex.android.neomemofree.DirChooserDirPath");
		if (dirPath == null) {
			// Without the extra, browsing starts at the external storage folder.
			dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		// Set before the views, because loadDirectory and openBookmark both read currentDir.
		this.currentDir = new File(dirPath);

		this.setContentView(R.layout.directory_chooser);

		NaviBarButton okButton = (NaviBarButton) this.findViewById(R.id.navibar_right_button);
		okButton.setText(intent.getStringExtra("com.veltebex.android.neomemofree.DirChooserRightButtonTitle"));
		okButton.setOnClickListener(new DirectoryChooserConfirmListener(this));

		NaviBarButton cancelButton = (NaviBarButton) this.findViewById(R.id.navibar_left_button);
		cancelButton.setText(intent.getStringExtra("com.veltebex.android.neomemofree.DirChooserLeftButtonTitle"));
		cancelButton.setOnClickListener(new DirectoryChooserCancelListener(this));

		((TextView) this.findViewById(R.id.navibar_text)).setText(intent.getStringExtra("com.veltebex.android.neomemofree.DirChooserTitle"));

		// Shows the item being moved or copied.
		((TextView) this.findViewById(R.id.file_name_area)).setText(intent.getStringExtra("com.veltebex.android.neomemofree.DirChooserFileName"));

		((NaviBarImageButton) this.findViewById(R.id.add_button)).setOnClickListener(new DirectoryChooserNewFolderListener(this));
		((NaviBarImageButton) this.findViewById(R.id.menu_button)).setOnClickListener(new DirectoryChooserRefreshListener(this));

		this.titleText = (EditText) this.findViewById(R.id.file_path_text);
		this.titleText.setFilters(new InputFilter[] { new NewlineInputFilter() });
		this.titleText.setOnEditorActionListener(new DirectoryPathEditListener(this));

		this.naviBarButton = (NaviBarImageButton) this.findViewById(R.id.up_button);

		this.fileAdapter = new FileListAdapter(this, this);

		// Display type 0 means a list with view mode 1; any other type means a grid with view
		// mode 4. The unused view is hidden.
		if (this.displayType == 0) {
			this.fileAdapter.setViewMode(1);
			// The field first holds the view to hide, then the one shown, so only the shown view
			// gets the adapter and the listeners below.
			this.fileListView = (GridView) this.findViewById(R.id.main_grid);
			this.fileListView.setVisibility(View.GONE);
			this.fileListView = (ListView) this.findViewById(R.id.main_list);
			((ListView) this.fileListView).setAdapter(this.fileAdapter);
		} else {
			this.fileAdapter.setViewMode(4);
			this.fileListView = (ListView) this.findViewById(R.id.main_list);
			this.fileListView.setVisibility(View.GONE);
			this.fileListView = (GridView) this.findViewById(R.id.main_grid);
			((GridView) this.fileListView).setAdapter(this.fileAdapter);
		}
		// These are the base class's handlers: a tap goes into a folder, a long press opens the
		// file menu, and scrolling times the thumbnail loading.
		this.fileListView.setOnItemClickListener(this);
		this.fileListView.setOnItemLongClickListener(this);
		this.fileListView.setOnScrollListener(this);
		this.fileListView.setOnKeyListener(this);

		// The first listing takes everything in the folder and selects row 0.
		this.loadDirectory(this.currentDir, false, null, false, this.fileAdapter, 0, null);

		// The up button gets its listener only after currentDir and the first listing are set up.
		this.naviBarButton.setOnClickListener(new DirectoryUpClickListener(this));
	}
}
