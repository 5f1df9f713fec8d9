/*
 * Handles OK in the dialog that creates a file or folder inside activity.currentDir. An empty
 * name, an existing entry and a failed creation each show a non-cancelable error. The OK listener
 * of each error (RetryNameListener, ConfirmNameListener or SetNameListener) carries the entered
 * name back to the activity. Only a successful creation posts FileAddRunnable to the UI handler,
 * which appends the new entry to the list.
 */
package com.veltebex.android.files;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.veltebex.android.neomemofree.R;

import java.io.File;

class CreateItemListener implements DialogInterface.OnClickListener {
	private final EditText editText;
	final FileBrowserActivity activity;
	
	CreateItemListener(FileBrowserActivity activity, EditText editText) {

		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = editText.getText().toString();
		String path;
		// Checked first, because an empty name would make the path name currentDir itself.
		if (name.length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(R.string.name_empty_error)
			.setPositiveButton(R.string.dialog_ok, new RetryNameListener(this, name)).setIcon(android.R.drawable.ic_dialog_alert);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
			return;
		}
		path = activity.currentDir.getAbsolutePath() + "/" + name;
		File file = new File(path);
		boolean created = false;
		
		// An existing file or folder with that name is never overwritten, and the message says
		// which kind is in the way.
		if (file.exists()) {
			int msg = file.isDirectory() ? R.string.same_name_folder_exist : R.string.same_name_file_exist;
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(msg)
					.setPositiveButton(R.string.dialog_ok, new ConfirmNameListener(this, name)).setIcon(android.R.drawable.ic_dialog_alert);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
			return;			
		}
		// candidateIsDir chooses between mkdir and createNewFile. An exception from createNewFile
		// is swallowed and leaves created false, so it goes to the failure branch below.
		if (activity.candidateIsDir) {
			created = file.mkdir();
		} else {
			try {
				created = file.createNewFile();
			} catch (Throwable t) {
			}
		}
		
		// mkdir and createNewFile return false instead of throwing when the entry cannot be made,
		// for example when the parent folder is missing.
		if (!created) {
			activity.candidateName = name;
			int msg = activity.candidateIsDir ? R.string.folder_create_failure_error : R.string.file_create_failure_error;
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(msg)
					.setPositiveButton(R.string.dialog_ok, new SetNameListener(this, name)).setIcon(android.R.drawable.ic_dialog_alert);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
			return;
		}
		Runnable r = new FileAddRunnable(this, file);
		activity.uiHandler.post(r);		
	}
}
