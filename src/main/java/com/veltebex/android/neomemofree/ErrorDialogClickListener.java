/*
 * OK-button handler for the error dialog. For kind 0 it sets RESULT_CANCELED and finishes the
 * activity; any other kind only lets the dialog close.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
	final ErrorDialogHandler handler;
	private final int kind;

	ErrorDialogClickListener(ErrorDialogHandler handler, int kind) {
		this.handler = handler;
		this.kind = kind;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (kind) {
		case 0:
			// exit
			handler.activity.setResult(Activity.RESULT_CANCELED);
			handler.activity.finish();
			break;
		}
	}
}
