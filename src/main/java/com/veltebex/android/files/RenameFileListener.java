/*
 * Renames the file browser's selected file to the name typed in the dialog, placing it inside the
 * current directory. An empty name, an existing target or a failed rename each raise a
 * non-cancelable error dialog. On success, a FileListRefresher is posted to the activity's UI
 * handler.
 */
package com.veltebex.android.files;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.veltebex.android.neomemofree.R;

import java.io.File;

class RenameFileListener implements DialogInterface.OnClickListener {

	final FileBrowserActivity activity;

	private final EditText nameField;

	RenameFileListener(FileBrowserActivity activity, EditText nameField) {
		this.activity = activity;
		this.nameField = nameField;
	}

	public void onClick(DialogInterface dialog, int which) {
		
		String newName = nameField.getText().toString();
		
		// An empty name is rejected before any file system access takes place.
		if (newName.length() == 0) {
			
			AlertDialog errorDialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.error_dialog_title)
				.setMessage(R.string.name_empty_error)
				.setPositiveButton(R.string.dialog_ok, new FileNameConfirmListener(this, newName))
				.setIcon(android.R.drawable.ic_dialog_alert)
				.create();
			errorDialog.setCancelable(false);
			errorDialog.show();
			
		} else {

			// The target is built from currentDir rather than from the selected file's parent. For
			// example, currentDir /data/notes and the name a.txt give /data/notes/a.txt.
			File newFile = new File(activity.currentDir.getAbsolutePath() + "/" + newName);
			// An existing file and an existing folder both block the rename, and the message
			// states which kind is in the way.
			if (newFile.exists()) {
				
				AlertDialog errorDialog = new AlertDialog.Builder(activity)
					.setTitle(R.string.error_dialog_title)
					.setMessage(newFile.isDirectory() ? R.string.same_name_folder_exist : R.string.same_name_file_exist)
					.setPositiveButton(R.string.dialog_ok, new FileNameDialogListener(this, newName))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.create();
				errorDialog.setCancelable(false);
				errorDialog.show();
				
			} else {

				// renameTo reports failure by returning false, which leads to the rename-failed
				// dialog below.
				if (activity.selectedFile.renameTo(newFile)) {
					activity.uiHandler.post(new FileListRefresher(this, newFile));
				} else {
					AlertDialog errorDialog = new AlertDialog.Builder(activity)
						.setTitle(R.string.error_dialog_title)
						.setMessage(R.string.rename_failed_error)
						.setPositiveButton(R.string.dialog_ok, new FileNameDialogListener(this, newName))
						.setIcon(android.R.drawable.ic_dialog_alert)
						.create();
					errorDialog.setCancelable(false);
					errorDialog.show();
				}

			}

		}

	}

}
