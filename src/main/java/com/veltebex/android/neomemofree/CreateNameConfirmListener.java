/*
 * Checks the name typed into the create dialog and picks the next step. An empty name or an
 * existing folder shows an error dialog. An existing file opens dialog 212. Otherwise the path is
 * returned at once. The typed name and checkbox state are stored on the activity first, so the
 * later dialogs and listeners read them from there.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;

/* package */ class CreateNameConfirmListener implements DialogInterface.OnClickListener {
	CreateNameConfirmListener(MemoExportDirectoryChooserActivity activity, EditText nameEditText, CheckBox checkBox) {
		this.activity = activity;
		this.nameEditText = nameEditText;
		this.checkBox = checkBox;
	}

	public void onClick(DialogInterface dialog, int id) {
		String name = nameEditText.getText().toString();
		// Stored before validation, so the retry listeners and ConfirmCreateClickListener see
		// these values even when the name is rejected.
		activity.candidateName = name;
		activity.appendTxtExtension = checkBox.isChecked();
		
		if (name.length() == 0) {
			AlertDialog emptyNameDialog = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(R.string.name_empty_error).setPositiveButton(R.string.dialog_ok, new EmptyNameRetryListener(this, name)).setIcon(android.R.drawable.ic_dialog_alert).create();
			// Not cancelable, so only the OK button closes it, and that reopens dialog 210 with
			// the rejected name.
			emptyNameDialog.setCancelable(false);
			emptyNameDialog.show();
		} else {
			// Built the same way as in ConfirmCreateClickListener, so the existence check tests
			// exactly the path that would later be returned.
			File targetFile = new File(activity.currentDir.getAbsolutePath() + "/" + activity.withTxtExtension(name, activity.appendTxtExtension));
			if (targetFile.exists()) {
				if (targetFile.isDirectory()) {
					AlertDialog sameNameDirectoryDialog = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(R.string.same_name_folder_exist).setPositiveButton(R.string.dialog_ok, new ExistingFolderRetryListener(this, name)).setIcon(android.R.drawable.ic_dialog_alert).create();
					sameNameDirectoryDialog.setCancelable(false);
					sameNameDirectoryDialog.show();
				} else {
					// A regular file with this name is not returned directly; dialog 212 is opened
					// while candidateName and appendTxtExtension stay set on the activity.
					activity.openDialog(212);
				}
			} else {
				activity.returnChosenPath(targetFile.getAbsolutePath());
			}
		}
	}

	final MemoExportDirectoryChooserActivity activity;
	private final EditText nameEditText;
	private final CheckBox checkBox;
}
