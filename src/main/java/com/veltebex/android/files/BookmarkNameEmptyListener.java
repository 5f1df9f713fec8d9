/*
 * OK handler for the empty-name error; it calls openDialog(1) again so the user can re-enter the
 * bookmark.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class BookmarkNameEmptyListener implements DialogInterface.OnClickListener {

	final BookmarkSaveListener parent;

	BookmarkNameEmptyListener(BookmarkSaveListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.parent.activity.openDialog(1);
	}

}
