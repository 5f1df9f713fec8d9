/*
 * Posted by FileMoveTask when it stops on cancel, so rows removed so far leave the list.
 */
package com.veltebex.android.files;

class NotifyAdapterRunnable implements Runnable {
    final FileMoveTask task;

    NotifyAdapterRunnable(FileMoveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.fileAdapter.notifyDataSetChanged();
    }
}
