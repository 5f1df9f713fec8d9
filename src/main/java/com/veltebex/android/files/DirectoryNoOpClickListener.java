/*
 * Dialog click handler holding the directory chooser activity; onClick does nothing, so the
 * dialog's default dismissal is the button's only effect.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class DirectoryNoOpClickListener implements android.content.DialogInterface.OnClickListener {

	final DirectoryChooserActivity activity;

	DirectoryNoOpClickListener(final DirectoryChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dlgInterface, final int which) {
	}
}
