/*
 * OK handler for the file chooser's delete-failure alert; onClick is empty, so pressing OK only
 * dismisses the alert.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class DeleteErrorFileOkListener implements android.content.DialogInterface.OnClickListener {

	final FileChooserDeleteDataListener owner;

	DeleteErrorFileOkListener(final FileChooserDeleteDataListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dlgInterface, final int which) {
	}
}
