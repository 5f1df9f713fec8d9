/*
 * File chooser click handler that calls openDialog with id 1; the activity decides which dialog
 * that id shows.
 */
package com.veltebex.android.files;

import android.view.View;

class FileChooserSecondaryClickListener implements android.view.View.OnClickListener {

    final FileChooserActivity activity;

    FileChooserSecondaryClickListener(final FileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.openDialog(1);
    }
}
