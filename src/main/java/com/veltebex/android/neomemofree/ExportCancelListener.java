/*
 * Dialog button listener for the file browser with an empty click handler, so pressing the button
 * only lets the dialog close.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

import com.veltebex.android.files.FileBrowserActivity;

/* package */ class ExportCancelListener implements DialogInterface.OnClickListener {
	ExportCancelListener(FileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
	}

	final FileBrowserActivity activity;
}
