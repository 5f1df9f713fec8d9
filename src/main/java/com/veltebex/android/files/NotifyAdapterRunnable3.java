/*
 * Posted by FileMoveTask before it pauses to ask about an existing file, refreshing rows removed
 * so far.
 */
package com.veltebex.android.files;

class NotifyAdapterRunnable3 implements Runnable {
    final FileMoveTask task;

    NotifyAdapterRunnable3(FileMoveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.fileAdapter.notifyDataSetChanged();
    }
}
