/*
 * OK button of ErrorHandler's alert. Pressing it finishes the settings activity that the handler
 * holds.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class ErrorDialogDismissListener implements DialogInterface.OnClickListener {
	final ErrorHandler owner;

	ErrorDialogDismissListener(ErrorHandler owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}
}
