/*
 * Returns the path made from the activity's current directory and the stored candidate name,
 * passed through withTxtExtension with the stored appendTxtExtension flag.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

/* package */ class ConfirmCreateClickListener implements DialogInterface.OnClickListener {
	ConfirmCreateClickListener(MemoExportDirectoryChooserActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		// Both values are those left on the activity by CreateNameConfirmListener, so the path
		// matches the one it checked; no existence check is repeated here.
		activity.returnChosenPath(activity.currentDir.getAbsolutePath() + "/" + activity.withTxtExtension(activity.candidateName, activity.appendTxtExtension));
	}

	final MemoExportDirectoryChooserActivity activity;
}
