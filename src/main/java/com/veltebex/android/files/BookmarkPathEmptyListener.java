/*
 * OK handler for the empty-path error; it reopens dialog 1 through the activity so the bookmark
 * can be edited again.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class BookmarkPathEmptyListener implements DialogInterface.OnClickListener {

	final BookmarkSaveListener parent;

	BookmarkPathEmptyListener(BookmarkSaveListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.parent.activity.openDialog(1);
	}

}
