/*
 * Handles OK on the error shown when adding a bookmark in mode 2 throws, and calls openDialog(1)
 * on the activity again so the user can retry.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class BookmarkAddErrorListener implements DialogInterface.OnClickListener {

	final BookmarkSaveListener parent;

	BookmarkAddErrorListener(BookmarkSaveListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.parent.activity.openDialog(1);
	}

}
