/*
 * OK handler for the error shown when updating a bookmark throws; it calls openDialog(1) to return
 * to editing.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class BookmarkUpdateErrorListener implements DialogInterface.OnClickListener {

	final BookmarkSaveListener parent;

	BookmarkUpdateErrorListener(BookmarkSaveListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.parent.activity.openDialog(1);
	}

}
