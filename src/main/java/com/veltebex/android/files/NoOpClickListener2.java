/*
 * Click handler with no action, for buttons that only need to close their dialog; the activity
 * field is unused here.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class NoOpClickListener2 implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    NoOpClickListener2(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Empty click listener.
    }
}
