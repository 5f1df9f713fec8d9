/*
 * Button handler that does nothing when clicked; it stores the activity reference but never uses
 * it.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    NoOpClickListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Empty click listener.
    }
}
