/*
 * Shows an error dialog built from the Message's bundle: "ErrorMessage" is the text and
 * "ErrorKind" (0 when absent) goes to ErrorDialogClickListener to choose what OK does. If building
 * or showing the dialog throws, the error is logged and the activity finishes, with RESULT_OK when
 * dataChanged is set and RESULT_CANCELED otherwise.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

class ErrorDialogHandler extends Handler {
	final TextEditorActivity activity;

	ErrorDialogHandler(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			Bundle data = msg.getData();
			String message = data.getString("ErrorMessage");
			int errorKind = data.getInt("ErrorKind", 0);
			AlertDialog dialog = new AlertDialog.Builder(activity)
		            .setTitle(R.string.error_dialog_title)
		            .setMessage(message)
		            .setPositiveButton(R.string.dialog_ok, new ErrorDialogClickListener(this, errorKind))
					.setIcon(android.R.drawable.ic_dialog_alert)
		            .create();
			// The dialog is not cancelable, so the back key cannot dismiss it without going
			// through the OK handler chosen by the error kind.
			dialog.setCancelable(false);
			dialog.show();
		} catch (Throwable e) {
			// If formatting the throwable itself throws, its toString is logged instead, so
			// logging never escapes the handler.
			try {
				Log.e("NeoMemo Free", ErrorFormatter.format(e));
			} catch (Throwable e2) {
				Log.e("NeoMemo Free", e2.toString());
			}
			if (activity.dataChanged) {
				activity.setResult(Activity.RESULT_OK);
			} else {
				activity.setResult(Activity.RESULT_CANCELED);
			}
			activity.finish();
		}
	}
}
