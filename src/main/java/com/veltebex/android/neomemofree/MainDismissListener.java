/*
 * Button listener with an empty handler; clicking it only lets the dialog close as usual.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	MainDismissListener(MainActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
