/*
 * Dialog button handler that does nothing on click, so the dialog simply closes.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class BookmarksDialogDismissListener implements android.content.DialogInterface.OnClickListener {

	final BookmarksSettingsActivity activity;

	BookmarksDialogDismissListener(BookmarksSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
