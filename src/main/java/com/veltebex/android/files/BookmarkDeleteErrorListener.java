/*
 * OK handler for the failed-delete error dialog; its click does nothing, so pressing it only lets
 * the dialog close.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class BookmarkDeleteErrorListener implements DialogInterface.OnClickListener {

	final BookmarkDeleteListener parent;

	BookmarkDeleteErrorListener(BookmarkDeleteListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
