/*
 * Confirms overwriting for a copy. overwriteAll is set to true before startCopyTask is called, so
 * the task can read the flag when it starts.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class ConfirmAndRefreshClickListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    ConfirmAndRefreshClickListener(FileBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    /* (非 Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.overwriteAll = true;
        activity.startCopyTask();
    }
}
