package com.veltebex.android.neomemofree;

import android.view.View;

/* package */ class MenuAction1ClickListener implements View.OnClickListener {
	MenuAction1ClickListener(MemoExportDirectoryChooserActivity activity) {
		this.activity = activity;
	}
	/**
	 * Only forwards the click; the activity decides what dialog 1 shows.
	 */
	public void onClick(View v) {
		activity.openDialog(1);
	}
	final MemoExportDirectoryChooserActivity activity;
}
