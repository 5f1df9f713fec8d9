/*
 * Starts BookmarksOrderSettingsActivity with request code 1, so its result returns to the settings
 * activity's onActivityResult.
 */
package com.veltebex.android.files;

import android.content.Intent;
import android.view.View;

class BookmarksOrderClickListener implements View.OnClickListener {

	final BookmarksSettingsActivity activity;

	BookmarksOrderClickListener(BookmarksSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		Intent intent = new Intent(activity.getApplication(), BookmarksOrderSettingsActivity.class);
		activity.startActivityForResult(intent, 1);

	}

}
