/*
 * Shows an error dialog whose text is the "ErrorMessage" string in each message's data bundle;
 * only its OK button can close it.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/* package */ class ErrorMessageHandler extends Handler {
	ErrorMessageHandler(MemoImportFileChooserActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// Senders such as FileLoadRunnable must put the already resolved text under this exact
		// key.
		String errorMessage = msg.getData().getString("ErrorMessage");
		AlertDialog errorDialog = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(errorMessage).setPositiveButton(R.string.dialog_ok, new ErrorMessageOkListener(this)).setIcon(android.R.drawable.ic_dialog_alert).create();
		errorDialog.setCancelable(false);
		errorDialog.show();
	}

	final MemoImportFileChooserActivity activity;
}
