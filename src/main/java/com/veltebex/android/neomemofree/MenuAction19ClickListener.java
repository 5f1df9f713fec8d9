/*
 * Opens dialog 19 of the file browser activity when the view is clicked; the listener holds no
 * other state.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

import com.veltebex.android.files.FileBrowserActivity;

/* package */ class MenuAction19ClickListener implements View.OnClickListener {
	MenuAction19ClickListener(FileBrowserActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.openDialog(19);
	}
	final FileBrowserActivity activity;
}
