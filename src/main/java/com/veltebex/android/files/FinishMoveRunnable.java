/*
 * Final step of a move that removed rows: refreshes the adapter, clears the process id, closes the
 * progress dialog and opens dialog 90 if any errors were recorded.
 */
package com.veltebex.android.files;

class FinishMoveRunnable implements Runnable {
    final FileMoveTask task;

    FinishMoveRunnable(FileMoveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
	task.activity.fileAdapter.notifyDataSetChanged();
	task.activity.currentProcessId = 0;
	task.activity.dismissProcessDialog();
	if (task.activity.errorFilePaths.size() > 0 || task.activity.overwriteErrorFilePaths.size() > 0) {
	    task.activity.openDialog(90);
	}
    }
}
