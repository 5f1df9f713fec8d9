/*
 * Cancel handler for a menu dialog that does nothing, so cancelling leaves selectedFile and all
 * other activity state as they were.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class ContextMenuCancelListener implements DialogInterface.OnCancelListener {
    final FileBrowserActivity activity;

    ContextMenuCancelListener(FileBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    /* (非 Javadoc)
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
