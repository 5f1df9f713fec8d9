/*
 * Dialog button handler that runs no code, so pressing the button only dismisses the alert.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    DismissListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
