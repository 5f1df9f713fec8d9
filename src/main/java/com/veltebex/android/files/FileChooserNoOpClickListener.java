/*
 * Dialog click handler bound to the file chooser activity; onClick does nothing, so the dialog's
 * default dismissal is the button's only effect.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class FileChooserNoOpClickListener implements android.content.DialogInterface.OnClickListener {

    final FileChooserActivity activity;

    FileChooserNoOpClickListener(final FileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dlgInterface, final int which) {
    }
}
