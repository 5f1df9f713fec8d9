/*
 * OK handler for the duplicate-name error in mode 0, where a bookmark is added; it calls
 * openDialog(1) on the activity again.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class BookmarkSameNameListener implements DialogInterface.OnClickListener {

	final BookmarkSaveListener parent;

	BookmarkSameNameListener(BookmarkSaveListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.parent.activity.openDialog(1);
	}

}
