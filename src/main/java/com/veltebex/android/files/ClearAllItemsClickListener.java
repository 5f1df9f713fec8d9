/*
 * On confirmation, resets the activity's batch progress state and then starts its delete task.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class ClearAllItemsClickListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    ClearAllItemsClickListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both indices restart at 0 and the path, error and overwrite-error lists are emptied, so
        // the task starts at the first entry of editFileNames with nothing left over from an
        // earlier run.
        activity.editFileNamesIndex = 0;
        activity.editFilePaths.clear();
        activity.editFilePathsIndex = 0;
        activity.errorFilePaths.clear();
        activity.overwriteErrorFilePaths.clear();
        activity.startDeleteTask();
    }
}
