/*
 * Responds to its dialog being cancelled, such as by the back key, by calling the activity's
 * setupViews.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

	class BackCancelListener implements DialogInterface.OnCancelListener {
		final FileBrowserActivity activity;
		BackCancelListener(FileBrowserActivity activity) { this.activity = activity; }
		@Override
		public void onCancel(DialogInterface dialog) {
			activity.setupViews();
		}
	}
