/*
 * Shows a non-cancelable error dialog for each message sent to the activity's handler. The text
 * comes from the message bundle under the key ErrorMessage, which is where BookmarksLoader puts
 * it.
 */
package com.veltebex.android.files;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veltebex.android.neomemofree.R;

class BookmarksErrorHandler extends Handler {

	final BookmarksSettingsActivity activity;

	BookmarksErrorHandler(BookmarksSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		// A message without that key makes getString return null.
		String errorMessage = bundle.getString("ErrorMessage");

		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.error_dialog_title)
				.setMessage(errorMessage)
				.setPositiveButton(R.string.dialog_ok,
						new ErrorDialogOkListener(this))
				.setIcon(android.R.drawable.ic_dialog_alert).create();
		dialog.setCancelable(false);
		dialog.show();

	}

}
