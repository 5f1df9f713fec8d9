/*
 * OK handler for the duplicate-name error in mode 1, where a bookmark is updated; it calls
 * openDialog(1) on the activity again.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class BookmarkUpdateSameNameListener implements DialogInterface.OnClickListener {

	final BookmarkSaveListener parent;

	BookmarkUpdateSameNameListener(BookmarkSaveListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.parent.activity.openDialog(1);
	}

}
