/*
 * Validates and saves the bookmark dialog's name, path and lock checkbox when its button is
 * pressed. Empty fields and name clashes each raise a non-cancelable error dialog, and most of
 * those dialogs' OK listeners send the user back through openDialog(1). Successful writes reload
 * the list through reloadBookmarks. The activity's mode picks the action: 0 adds a bookmark, 1
 * updates the selected row, and 2 adds the entry as a new bookmark.
 */
package com.veltebex.android.files;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.veltebex.android.neomemofree.R;

class BookmarkSaveListener implements DialogInterface.OnClickListener {

	final BookmarksSettingsActivity activity;

	private final EditText nameField;

	private final EditText pathField;
	
	private final CheckBox checkBox;

	/**
	 * The fields are captured at construction, so the listener must be built with the same views
	 * that the dialog shows.
	 */
	BookmarkSaveListener(BookmarksSettingsActivity activity, EditText nameField, EditText pathField, CheckBox checkBox) {
		this.activity = activity;
		this.nameField = nameField;
		this.pathField = pathField;
		this.checkBox = checkBox;
	}

	public void onClick(DialogInterface dialog, int which) {
		
		String name = nameField.getText().toString();
		String path = pathField.getText().toString();
		boolean locked = checkBox.isChecked();
		
		// The name is checked before the path, so when both are empty only the name error appears.
		if (name.length() == 0) {
			
			AlertDialog errorDialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.error_dialog_title)
				.setMessage(R.string.settings_bookmarks_name_empty_error)
				.setPositiveButton(R.string.dialog_ok, new BookmarkNameEmptyListener(BookmarkSaveListener.this))
				.setIcon(android.R.drawable.ic_dialog_alert).create();
			errorDialog.setCancelable(false);
			errorDialog.show();
			
		} else if (path.length() == 0) {
			
			AlertDialog errorDialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.error_dialog_title)
				.setMessage(R.string.settings_bookmarks_path_empty_error)
				.setPositiveButton(R.string.dialog_ok, new BookmarkPathEmptyListener(BookmarkSaveListener.this))
				.setIcon(android.R.drawable.ic_dialog_alert).create();
			errorDialog.setCancelable(false);
			errorDialog.show();
			
		} else {
			
			// These are stored before the mode switch, so the entered values stay on the activity
			// even when a later check fails and openDialog(1) runs again.
			activity.pendingName = name;
			activity.pendingPath = path;

			switch(activity.mode) {
			
			case 0:
				
				// Any id above -1 counts as an existing bookmark with this name and blocks the
				// insert.
				if (this.activity.bookmarkDb.findIdByName(name) >-1) {
					
					AlertDialog errorDialog = new AlertDialog.Builder(activity)
						.setTitle(R.string.error_dialog_title)
						.setMessage(R.string.settings_bookmarks_same_name_exist_error)
						.setPositiveButton(R.string.dialog_ok, new BookmarkSameNameListener(BookmarkSaveListener.this))
						.setIcon(android.R.drawable.ic_dialog_alert).create();
					errorDialog.setCancelable(false);
					errorDialog.show();
					
				} else {
					
					try {
						
						// A checked box stores 0 in the last argument, and an unchecked box stores
						// 99999.
						this.activity.bookmarkDb.insertRow(name, path, locked ? 0 : 99999);
						
						this.activity.reloadBookmarks(activity.selectedPosition);
						
					} catch (Throwable e) {
						// This branch is reached for any Throwable from the insert or the reload,
						// including one raised after the row was already written.
						AlertDialog errorDialog = new AlertDialog.Builder(activity)
							.setTitle(R.string.error_dialog_title)
							.setMessage(R.string.regist_data_failed_error)
							.setPositiveButton(R.string.dialog_ok, new BookmarkRegisterFailedListener(BookmarkSaveListener.this))
							.setIcon(android.R.drawable.ic_dialog_alert).create();
						errorDialog.setCancelable(false);
						errorDialog.show();
					}

				}

				break;
				
			case 1:
				
				// Keeping the row's own name is allowed, and only a name that differs from column
				// 1 and already exists is rejected. For example, saving 'A' over 'A' skips the
				// lookup entirely.
				if (!name.equals(activity.bookmarkData[1][activity.selectedPosition])
					&& this.activity.bookmarkDb.findIdByName(name) >-1) {
					
					AlertDialog errorDialog = new AlertDialog.Builder(this.activity)
						.setTitle(R.string.error_dialog_title)
						.setMessage(R.string.settings_bookmarks_same_name_exist_error)
						.setPositiveButton(R.string.dialog_ok, new BookmarkUpdateSameNameListener(BookmarkSaveListener.this))
						.setIcon(android.R.drawable.ic_dialog_info).create();
					errorDialog.setCancelable(false);
					errorDialog.show();
					
				} else {
					
					try {
						// Column 0 is the row id, and column 4 is a further Long that is passed to
						// updateRow unchanged.
						long id = (Long)activity.bookmarkData[0][activity.selectedPosition];
						long idx = (Long)activity.bookmarkData[4][activity.selectedPosition];
						
						if (this.activity.bookmarkDb.updateRow(id, name, path, locked ? 0 : 99999, idx) == 1) {
							AlertDialog errorDialog = new AlertDialog.Builder(activity)
								.setTitle(R.string.error_dialog_title)
								.setMessage(R.string.update_data_failed_error)
								.setPositiveButton(R.string.dialog_ok, new BookmarkUpdateFailedListener(BookmarkSaveListener.this))
								.setIcon(android.R.drawable.ic_dialog_alert).create();
							errorDialog.setCancelable(false);
							errorDialog.show();
						} else {
							this.activity.reloadBookmarks(activity.selectedPosition);
						}
						
					} catch (Throwable e) {
						// Exceptions from reading the columns or from updateRow land here, and
						// this branch uses a different OK listener from the result-check branch.
						AlertDialog errorDialog = new AlertDialog.Builder(activity)
							.setTitle(R.string.error_dialog_title)
							.setMessage(R.string.update_data_failed_error)
							.setPositiveButton(R.string.dialog_ok, new BookmarkUpdateErrorListener(BookmarkSaveListener.this))
							.setIcon(android.R.drawable.ic_dialog_alert).create();
						errorDialog.setCancelable(false);
						errorDialog.show();
					}
	
				}

				break;

			// Mode 2 has no exemption for the selected row, so even its unchanged name counts as a
			// clash.
			case 2:

				// Unlike mode 0, the name lookup sits inside the try, so a failing lookup also
				// shows the registration error.
				try {

					if (this.activity.bookmarkDb.findIdByName(name) >-1) {
						
						AlertDialog errorDialog = new AlertDialog.Builder(activity)
							.setTitle(R.string.error_dialog_title)
							.setMessage(R.string.settings_bookmarks_same_name_exist_error)
							.setPositiveButton(R.string.dialog_ok, new BookmarkAddSameNameListener(BookmarkSaveListener.this))
							.setIcon(android.R.drawable.ic_dialog_info).create();
						errorDialog.setCancelable(false);
						errorDialog.show();
						
					} else {
						
						this.activity.bookmarkDb.insertRow(name, path, locked ? 0 : 99999);
						
						this.activity.reloadBookmarks(activity.selectedPosition);
						
					}
					
				} catch (Throwable e) {
					AlertDialog errorDialog = new AlertDialog.Builder(activity)
						.setTitle(R.string.error_dialog_title)
						.setMessage(R.string.regist_data_failed_error)
						.setPositiveButton(R.string.dialog_ok, new BookmarkAddErrorListener(BookmarkSaveListener.this))
						.setIcon(android.R.drawable.ic_dialog_alert).create();
					errorDialog.setCancelable(false);
					errorDialog.show();
				}
				
				break;
			}
		}

	}

}
