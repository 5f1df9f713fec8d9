/*
 * On click, sets the activity's cancelFlag and nothing else; unlike the clear-selection listeners,
 * it leaves editFileNames and its index unchanged.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class SetFlagClickListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    SetFlagClickListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelFlag = true;
    }
}
