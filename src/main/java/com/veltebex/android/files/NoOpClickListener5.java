/*
 * Click handler whose onClick does nothing, so pressing the button only triggers the dialog's own
 * dismissal.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class NoOpClickListener5 implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;
    
    NoOpClickListener5(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
