/*
 * Calls the activity's setupViews whenever its dialog is cancelled and ignores the dialog
 * argument, just as BackCancelListener does.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

	class CancelListener implements DialogInterface.OnCancelListener {
		final FileBrowserActivity activity;
		CancelListener(FileBrowserActivity activity) { this.activity = activity; }
		@Override
		public void onCancel(DialogInterface dialog) {
			activity.setupViews();
		}
	}
