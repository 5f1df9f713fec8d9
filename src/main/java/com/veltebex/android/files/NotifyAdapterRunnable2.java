/*
 * Posted by FileMoveTask before it pauses to ask about an existing directory, refreshing rows
 * removed so far.
 */
package com.veltebex.android.files;

class NotifyAdapterRunnable2 implements Runnable {
    final FileMoveTask task;

    NotifyAdapterRunnable2(FileMoveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.fileAdapter.notifyDataSetChanged();
    }
}
