/*
 * Dialog button handler that copies its captured name into the activity's candidateName before
 * calling openDialog(7), so the field already holds that name when the dialog is requested.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class FileNameDialogListener implements android.content.DialogInterface.OnClickListener {

	final RenameFileListener owner;
	private final String name;

	FileNameDialogListener(final RenameFileListener owner, final String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public void onClick(final DialogInterface dlgInterface, final int which) {
		this.owner.activity.candidateName = this.name;
		this.owner.activity.openDialog(7);
	}
}
