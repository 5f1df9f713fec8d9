/*
 * Closes the dialog, ignoring any failure, then hands the selected index to the activity's
 * showOptions.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

// Passes the chosen item on to the activity.
class ItemChoiceListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    ItemChoiceListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int selected) {
        try {
            dialog.dismiss();
        } catch (Throwable t) {
        }
        // The index is passed unchanged; what each value means is decided by showOptions.
        activity.showOptions(selected);
    } 
}
