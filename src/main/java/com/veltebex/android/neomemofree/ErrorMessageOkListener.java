/*
 * Handles OK on the error-message dialog; the click does nothing itself, and only the dialog's
 * usual dismissal follows.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

/* package */ class ErrorMessageOkListener implements DialogInterface.OnClickListener {
	ErrorMessageOkListener(ErrorMessageHandler owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
	}

	final ErrorMessageHandler owner;
}
