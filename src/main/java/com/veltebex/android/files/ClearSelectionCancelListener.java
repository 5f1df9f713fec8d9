/*
 * Cancel handler with the same effect as ClearSelectionClickListener, so backing out of the dialog
 * aborts the batch the same way as pressing its button.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class ClearSelectionCancelListener implements DialogInterface.OnCancelListener {
    final FileBrowserActivity activity;

    ClearSelectionCancelListener(FileBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    /* (非 Javadoc)
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // cancelFlag is set first; index -1 and the empty array leave no current item.
        activity.cancelFlag = true;
        activity.editFileNamesIndex = -1;
        activity.editFileNames = new String[0];
    }
}
