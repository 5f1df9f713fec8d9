/*
 * Cancel button of BookmarksOrderSettingsActivity: it reports RESULT_CANCELED and finishes the
 * activity without writing the bookmark order.
 */
package com.veltebex.android.files;

import android.app.Activity;
import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
	final BookmarksOrderSettingsActivity activity;

	CancelClickListener2(BookmarksOrderSettingsActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
