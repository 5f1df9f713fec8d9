/*
 * Handler that shows a fixed internal-error alert for the settings activity. When its button is
 * pressed, the activity ends.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class ErrorHandler extends Handler {
	final TextEditorViewSettingsActivity activity;

	ErrorHandler(TextEditorViewSettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * The message's fields are never read, so every message shows the same alert.
	 */
	public void handleMessage(Message msg) {
		AlertDialog messageDialog = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title)
				.setMessage(R.string.internal_error).setPositiveButton(R.string.dialog_ok, new ErrorDialogDismissListener(this))
				.setIcon(android.R.drawable.ic_dialog_alert).create();
		// The alert is not cancelable, so Back does not dismiss it. Pressing OK, which finishes
		// the activity, closes it.
		messageDialog.setCancelable(false);
		messageDialog.show();
	}

}
