/*
 * Closes the bookmark settings screen by finishing the activity, and this handler sets no result.
 */
package com.veltebex.android.files;

import android.view.View;

class BookmarksCancelListener implements View.OnClickListener {
	
	final BookmarksSettingsActivity activity;

	BookmarksCancelListener(BookmarksSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
