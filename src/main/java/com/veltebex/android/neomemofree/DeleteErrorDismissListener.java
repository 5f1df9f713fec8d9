/*
 * OK-button listener for the delete-failure dialog; its empty handler leaves only the dialog's
 * usual dismissal.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class DeleteErrorDismissListener implements DialogInterface.OnClickListener {

	final TextDeleteListener parent;

	DeleteErrorDismissListener(TextDeleteListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}

}
