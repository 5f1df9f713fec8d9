/*
 * Acknowledges the delete-failure dialog; the click itself does nothing beyond the dialog's usual
 * dismissal, and the owner reference is only stored.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

/* package */ class DeleteErrorOkListener implements DialogInterface.OnClickListener {
	DeleteErrorOkListener(DeleteDataClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
	}

	final DeleteDataClickListener owner;
}
