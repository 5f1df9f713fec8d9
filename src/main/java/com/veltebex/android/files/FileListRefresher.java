/*
 * Runnable that updates the activity's file list after a rename, reaching the activity through
 * RenameFileListener.
 */
package com.veltebex.android.files;

import java.io.File;

class FileListRefresher implements Runnable {
    final RenameFileListener controller;
    private final File file;

    FileListRefresher(RenameFileListener controller, File file) {
        super();
        this.controller = controller;
        this.file = file;
    }

    /* (非 Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The entry at selectedIndex is removed and the new File is appended, so the renamed item
        // moves to the end. For example, with 5 items the new entry lands at position 4 (count -
        // 1), which is then selected.
        controller.activity.fileAdapter.removeAt(controller.activity.selectedIndex);
        controller.activity.fileAdapter.add(file);
        controller.activity.fileAdapter.notifyDataSetChanged();
        controller.activity.fileListView.setSelection(controller.activity.fileAdapter.getCount() - 1);
        controller.activity.fileListView.setSelected(true);
    }
}
