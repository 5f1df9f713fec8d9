/*
 * Cancel handler: sets cancelFlag and empties editFileNames, with editFileNamesIndex -1 meaning no
 * current item, matching the other clear-selection listeners.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class ClearSelectionDismissListener implements DialogInterface.OnCancelListener {
    final FileBrowserActivity activity;

    ClearSelectionDismissListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelFlag = true;
        activity.editFileNamesIndex = -1;
        activity.editFileNames = new String[0];
    }
}
