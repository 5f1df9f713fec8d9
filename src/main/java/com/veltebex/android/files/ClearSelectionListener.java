/*
 * Dialog button handler that drops the activity's pending edit state, doing the same steps as
 * ClearPendingListener.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

/* Clear pending edit state. */
class ClearSelectionListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    ClearSelectionListener(FileBrowserActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	activity.editFileNames = new String[0];
	activity.editFileNamesIndex = 0;	
	// Both indexes go back to 0 so a later run starts at the first name and path.
	activity.editFilePaths.clear();
	activity.editFilePathsIndex = 0;	
    }
}
