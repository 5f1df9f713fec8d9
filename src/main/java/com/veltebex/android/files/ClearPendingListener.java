/*
 * Button handler that throws away the pending edit state held on the activity, so a later edit run
 * starts from nothing.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

/* Clear pending edit state (empty lists ; reset current indexes). */
class ClearPendingListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    ClearPendingListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // An empty array rather than null, so loops over the names simply run zero times.
        activity.editFileNames = new String[0];
        activity.editFileNamesIndex = 0;
        activity.editFilePaths.clear();
        activity.editFilePathsIndex = 0;
    }
}
