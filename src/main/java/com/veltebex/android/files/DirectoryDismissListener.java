/*
 * Dialog click handler for the directory chooser whose onClick is empty, so its button only
 * dismisses the dialog.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class DirectoryDismissListener implements android.content.DialogInterface.OnClickListener {

	final DirectoryChooserActivity activity;

	DirectoryDismissListener(final DirectoryChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
