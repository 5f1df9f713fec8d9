/*
 * File chooser dialog handler whose onClick is empty, so its button does nothing beyond dismissing
 * the dialog.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class FileChooserDismissListener implements android.content.DialogInterface.OnClickListener {

	final FileChooserActivity activity;

	FileChooserDismissListener(final FileChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
