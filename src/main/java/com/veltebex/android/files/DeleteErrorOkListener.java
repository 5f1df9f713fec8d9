/*
 * OK handler for the directory chooser's delete-failure alert; onClick is empty, so the button
 * only dismisses the alert.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class DeleteErrorOkListener implements android.content.DialogInterface.OnClickListener {

	final DeleteDataConfirmListener2 owner;

	DeleteErrorOkListener(final DeleteDataConfirmListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dlgInterface, final int which) {
	}
}
