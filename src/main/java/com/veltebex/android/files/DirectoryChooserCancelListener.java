/*
 * Ends the directory chooser with RESULT_CANCELED and no data intent, so the caller receives no
 * path.
 */
package com.veltebex.android.files;

import android.app.Activity;
import android.view.View;

class DirectoryChooserCancelListener implements View.OnClickListener {

	final DirectoryChooserActivity activity;

	DirectoryChooserCancelListener(DirectoryChooserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
