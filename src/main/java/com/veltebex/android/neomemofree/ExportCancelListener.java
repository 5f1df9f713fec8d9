package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

/* package */ class ExportCancelListener implements DialogInterface.OnClickListener {
	ExportCancelListener(MemoExportDirectoryChooserActivity activity) {
		this.activity = activity;
	}

	/**
	 * Empty: the button's default dismissal of the dialog is the only effect.
	 */
	public void onClick(DialogInterface dialog, int id) {
	}

	final MemoExportDirectoryChooserActivity activity;
}
