/*
 * Cancel handler for dialogs where cancelling needs no action; the activity reference is stored
 * but never read here.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

// No-op cancel listener.
public class EmptyCancelListener implements DialogInterface.OnCancelListener {
    final FileBrowserActivity activity;

    public EmptyCancelListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Empty cancel listener.
    }
}
