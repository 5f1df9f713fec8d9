package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/* package */ class SaveFolderClickListener implements View.OnClickListener {
	SaveFolderClickListener(MemoBackupDirectoryChooserActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns the current folder as the backup folder, under the key MainActivity reads for
	 * request 102.
	 */
	public void onClick(View v) {
		Intent responseIntent = new Intent();
		responseIntent.putExtra("com.veltebex.android.neomemofree.DirChooserChoosedFilePath", activity.currentDir.getAbsolutePath());
		activity.setResult(Activity.RESULT_OK, responseIntent);
		activity.finish();
	}

	final MemoBackupDirectoryChooserActivity activity;
}
