/*
 * OK handler for the error shown after the update result check; its click does nothing, so the
 * editor is not reopened.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class BookmarkUpdateFailedListener implements DialogInterface.OnClickListener {

	final BookmarkSaveListener parent;

	BookmarkUpdateFailedListener(BookmarkSaveListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
