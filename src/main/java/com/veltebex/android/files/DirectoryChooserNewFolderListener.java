/*
 * Handler for the new-folder button; it only asks the chooser activity to open dialog 19.
 */
package com.veltebex.android.files;

import android.view.View;

class DirectoryChooserNewFolderListener implements View.OnClickListener {

	final DirectoryChooserActivity activity;

	DirectoryChooserNewFolderListener(DirectoryChooserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		activity.openDialog(19);
		
	}

}
