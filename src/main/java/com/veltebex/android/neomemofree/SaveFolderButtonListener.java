package com.veltebex.android.neomemofree;

import android.view.View;

/* package */ class SaveFolderButtonListener implements View.OnClickListener {
	SaveFolderButtonListener(MemoExportDirectoryChooserActivity activity) {
		this.activity = activity;
	}

	/**
	 * Saves into the current folder: asks for the file name in dialog 210.
	 */
	public void onClick(View v) {
		activity.openDialog(210);
	}

	final MemoExportDirectoryChooserActivity activity;
}
