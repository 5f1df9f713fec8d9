/*
 * Button handler that sets cancelFlag and resets the pending selection to an empty array.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class ClearSelectionButtonListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    ClearSelectionButtonListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // editFileNamesIndex -1 together with an empty editFileNames leaves no current item to
        // process.
        activity.cancelFlag = true;
        activity.editFileNamesIndex = -1;
        activity.editFileNames = new String[0];
    }
}
