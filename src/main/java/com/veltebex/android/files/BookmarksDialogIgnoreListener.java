/*
 * Another no-op dialog button handler; pressing it changes no activity state and only lets the
 * dialog close.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class BookmarksDialogIgnoreListener implements android.content.DialogInterface.OnClickListener {

	final BookmarksSettingsActivity activity;

	BookmarksDialogIgnoreListener(BookmarksSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
