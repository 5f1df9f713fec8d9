/*
 * Shows an error alert for messages whose bundle carries the text under the key ErrorMessage, as
 * SaveOrderClickListener sends them. It runs on the thread of the handler's looper. The alert is
 * not cancelable, so only its OK button closes it.
 */
package com.veltebex.android.files;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.veltebex.android.neomemofree.R;

class ErrorHandler extends Handler {
	final BookmarksOrderSettingsActivity activity;
	
	ErrorHandler(BookmarksOrderSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		String msg = message.getData().getString("ErrorMessage");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(msg)
    			.setPositiveButton(R.string.dialog_ok, new ErrorDismissListener(this)).setIcon(android.R.drawable.ic_dialog_alert);
    	AlertDialog alert = builder.create();
    	alert.setCancelable(false);
    	alert.show();
	}
}
