/*
 * Dialog button listener for the directory chooser whose click does nothing, so pressing the
 * button only closes the dialog.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

/* package */ class DialogCancelListener implements DialogInterface.OnClickListener {
	DialogCancelListener(MemoExportDirectoryChooserActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
	}

	final MemoExportDirectoryChooserActivity activity;
}
