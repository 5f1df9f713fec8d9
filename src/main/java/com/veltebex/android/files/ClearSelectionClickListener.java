/*
 * Button handler that sets cancelFlag and resets the selection to an empty array with index -1, so
 * no names remain pending.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class ClearSelectionClickListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    ClearSelectionClickListener(FileBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    /* (非 Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // These are the same three assignments as ClearSelectionButtonListener and the two
        // clear-selection cancel listeners; keep them in step if one changes.
        activity.cancelFlag = true;
        activity.editFileNamesIndex = -1;
        activity.editFileNames = new String[0];
    }
}
