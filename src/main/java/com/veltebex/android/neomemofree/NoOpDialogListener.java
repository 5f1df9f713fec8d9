/*
 * Dialog button handler with an empty body; it keeps a FileBrowserActivity reference that onClick
 * does not read.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

import com.veltebex.android.files.FileBrowserActivity;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final FileBrowserActivity activity;

    NoOpDialogListener(final FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
