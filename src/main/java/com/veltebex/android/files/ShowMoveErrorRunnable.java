/*
 * Posted by FileMoveTask when a move removed no rows but recorded errors, to open dialog 90.
 */
package com.veltebex.android.files;

class ShowMoveErrorRunnable implements Runnable {
    final FileMoveTask task;

    ShowMoveErrorRunnable(FileMoveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.openDialog(90);
    }
}
