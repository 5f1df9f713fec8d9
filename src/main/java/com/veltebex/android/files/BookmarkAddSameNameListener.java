/*
 * Handles OK on the duplicate-name error raised in mode 2 of BookmarkSaveListener, and calls
 * openDialog(1) on the owning activity again.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class BookmarkAddSameNameListener implements DialogInterface.OnClickListener {

	final BookmarkSaveListener parent;

	BookmarkAddSameNameListener(BookmarkSaveListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.parent.activity.openDialog(1);
	}

}
