/*
 * OK handler for the error shown after an insert in mode 0 throws; it calls openDialog(1) on the
 * activity to return to editing.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class BookmarkRegisterFailedListener implements DialogInterface.OnClickListener {

	final BookmarkSaveListener parent;

	BookmarkRegisterFailedListener(BookmarkSaveListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.parent.activity.openDialog(1);
	}

}
