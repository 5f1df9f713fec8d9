/*
 * Shows a non-cancelable error dialog on the main activity, and its only button, through
 * ErrorDismissListener, finishes the activity.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ErrorMessageHandler3 extends Handler {
	
	final MainActivity activity;
	
 	ErrorMessageHandler3(MainActivity mainActivity){
 		super();
 		activity = mainActivity;
 	}
	
	public void handleMessage(Message message){
		Bundle clang = message.getData();
		// The text is the fixed error string, a blank line, then the sender's ErrorMessage value;
		// if that key is absent, concatenation inserts the word null.
		String text = this.activity.getText(R.string.unjust_file_error) + "\n\n" + clang.getString("ErrorMessage");
		AlertDialog dlg = new AlertDialog.Builder(this.activity).setTitle(R.string.error_dialog_title).setMessage(text).setPositiveButton(R.string.dialog_ok, new ErrorDismissListener(this)).setIcon(android.R.drawable.ic_dialog_alert).create();
		dlg.setCancelable(false);
		dlg.show();
	}
}
