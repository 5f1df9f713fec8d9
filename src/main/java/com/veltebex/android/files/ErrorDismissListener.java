/*
 * OK handler for ErrorHandler's alert. It runs no code, so pressing OK only closes the dialog.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener {
	final ErrorHandler handler;
	ErrorDismissListener(ErrorHandler handler) {
		this.handler = handler;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
