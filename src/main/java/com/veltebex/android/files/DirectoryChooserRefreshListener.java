/*
 * Handler for the refresh button; it delegates to the chooser activity's openDialog with id 1.
 */
package com.veltebex.android.files;

import android.view.View;

class DirectoryChooserRefreshListener implements View.OnClickListener {

	final DirectoryChooserActivity activity;

	DirectoryChooserRefreshListener(DirectoryChooserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		activity.openDialog(1);
		
	}

}
