/*
 * On cancel, sets the activity's cancelFlag and nothing else; unlike the clear-selection
 * listeners, it leaves editFileNames and its index unchanged.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class SetFlagCancelListener implements DialogInterface.OnCancelListener {
    final FileBrowserActivity activity;

    SetFlagCancelListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelFlag = true;
    }
}
