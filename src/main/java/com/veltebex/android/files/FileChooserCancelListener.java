/*
 * Cancel button handler for the file chooser. It sets RESULT_CANCELED before finish(), so the
 * calling activity receives a cancellation with no data.
 */
package com.veltebex.android.files;

import android.app.Activity;
import android.view.View;

class FileChooserCancelListener implements android.view.View.OnClickListener {

    final FileChooserActivity activity;

    FileChooserCancelListener(final FileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
