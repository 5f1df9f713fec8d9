/*
 * Dialog button handler with an empty body. The AlertDialog closes itself when a button is
 * clicked.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class MainDialogDismissListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainDialogDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
