/*
 * OK-button handler for the fatal error dialog: finishes the activity, with RESULT_OK if
 * dataChanged is set and RESULT_CANCELED otherwise.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.content.DialogInterface;

class FatalErrorDialogClickListener implements DialogInterface.OnClickListener {
	final FatalErrorHandler handler;

	FatalErrorDialogClickListener(FatalErrorHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (handler.activity.dataChanged) {
			handler.activity.setResult(Activity.RESULT_OK);
		} else {
			handler.activity.setResult(Activity.RESULT_CANCELED);
		}
		handler.activity.finish();
	}
}
