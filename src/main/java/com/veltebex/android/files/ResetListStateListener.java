/*
 * Dialog button handler that abandons a pending edit: it clears the name array and the path list
 * and sets both progress indexes back to 0.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

/* Reset pending edit state. */
class ResetListStateListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    ResetListStateListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // An empty array rather than null, so later loops over the names do nothing.
        activity.editFileNames = new String[0];
        activity.editFileNamesIndex = 0;
        activity.editFilePaths.clear();
        activity.editFilePathsIndex = 0;
    }
}
