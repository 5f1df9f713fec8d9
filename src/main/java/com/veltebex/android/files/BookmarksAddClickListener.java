/*
 * Handler for the add button, which opens dialog 1 in insert mode.
 */
package com.veltebex.android.files;

import android.view.View;

class BookmarksAddClickListener implements View.OnClickListener {

	final BookmarksSettingsActivity activity;

	BookmarksAddClickListener(BookmarksSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		// The mode is set first so that BookmarkSaveListener takes the insert branch when the
		// dialog is saved.
		activity.mode = 0;
		activity.openDialog(1);

	}

}
