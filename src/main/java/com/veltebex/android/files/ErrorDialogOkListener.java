/*
 * OK handler for the dialogs built by BookmarksErrorHandler; the click does nothing, so the dialog
 * simply closes.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {

	final BookmarksErrorHandler parent;

	ErrorDialogOkListener(BookmarksErrorHandler parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
