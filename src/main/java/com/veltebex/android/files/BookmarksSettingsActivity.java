package com.veltebex.android.files;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.veltebex.android.neomemofree.R;

/**
 * Bookmark settings: lists the bookmarks of Bookmarks.db, adds one, and edits, copies or deletes
 * the one tapped. The order is changed in BookmarksOrderSettingsActivity.
 */
public class BookmarksSettingsActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Columns id, name, path, icon and display number, as BookmarkDatabase.loadAll returns them.
	 */
	Object[][] bookmarkData = null;
	int selectedPosition = 0;
	/**
	 * 0 adds, 1 updates the selected bookmark, 2 registers it as a new copy.
	 */
	int mode = 0;
	/**
	 * Values of a refused save, offered again when dialog 1 reopens.
	 */
	String pendingName = null;
	String pendingPath = null;
	BookmarkListAdapter adapter;
	ListView listView;
	/**
	 * The order button, usable from two bookmarks on.
	 */
	View actionButton;
	Handler handler = new BookmarksErrorHandler(this);
	BookmarkDatabase bookmarkDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FileBrowserActivity.loadIcons(this);
		setContentView(R.layout.bookmarks_settings);

		findViewById(R.id.navibar_left_button).setOnClickListener(new BookmarksCancelListener(this));
		findViewById(R.id.navibar_right_button).setOnClickListener(new BookmarksAddClickListener(this));
		actionButton = findViewById(R.id.order_button);
		actionButton.setOnClickListener(new BookmarksOrderClickListener(this));

		bookmarkDb = new BookmarkDatabase(this);
		adapter = new BookmarkListAdapter(this, this);
		listView = (ListView) findViewById(R.id.bookmark_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		reloadBookmarks(0);
	}

	/**
	 * A tap offers edit, register as new and delete for that bookmark.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPosition = position;
		new AlertDialog.Builder(this)
				.setTitle((String) bookmarkData[1][position])
				.setItems(R.array.bookmark_settings_options, new BookmarksOptionsListener(this))
				.create().show();
	}

	/**
	 * 1 is the name and path dialog of the current mode, 5 asks before deleting the selected
	 * bookmark.
	 */
	void openDialog(int id) {
		switch (id) {
		case 1: {
			View view = LayoutInflater.from(this).inflate(R.layout.bookmark_dialog, null);
			EditText nameEditText = (EditText) view.findViewById(R.id.bookmark_name_edittext);
			EditText pathEditText = (EditText) view.findViewById(R.id.bookmark_path_edittext);
			CheckBox iconCheckBox = (CheckBox) view.findViewById(R.id.bookmark_icon_checkbox);
			if (pendingName != null) {
				nameEditText.setText(pendingName);
				pathEditText.setText(pendingPath);
				// Used once: a later Edit or Register as new shows its own bookmark.
				pendingName = null;
				pendingPath = null;
			} else if (mode != 0) {
				nameEditText.setText((String) bookmarkData[1][selectedPosition]);
				pathEditText.setText((String) bookmarkData[2][selectedPosition]);
			}
			if (mode != 0) {
				iconCheckBox.setChecked((Long) bookmarkData[3][selectedPosition] == 0);
			}
			new AlertDialog.Builder(this)
					.setTitle(mode == 1 ? R.string.bookmark_edit_title : R.string.bookmark_add_title)
					.setView(view)
					.setPositiveButton(R.string.dialog_ok, new BookmarkSaveListener(this, nameEditText, pathEditText, iconCheckBox))
					.setNegativeButton(R.string.dialog_cancel, new BookmarksDialogIgnoreListener(this))
					.create().show();
			break;
		}
		case 5:
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.delete_dialog_title)
					.setMessage(bookmarkData[1][selectedPosition] + "\n" + bookmarkData[2][selectedPosition])
					.setPositiveButton(R.string.dialog_yes, new BookmarkDeleteListener(this))
					.setNegativeButton(R.string.dialog_no, new BookmarksDialogDismissListener(this))
					.create().show();
			break;
		}
	}

	/**
	 * Reads the bookmarks again and selects row index. Only a save that went through reloads, so
	 * the values kept from a refused one are dropped here.
	 */
	void reloadBookmarks(int index) {
		pendingName = null;
		pendingPath = null;
		new BookmarksLoader(this, index).run();
	}

	/**
	 * Request 1 is the order screen; it saved a new order when it returns RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			reloadBookmarks(selectedPosition);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
