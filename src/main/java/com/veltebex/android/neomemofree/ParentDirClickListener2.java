/*
 * Moves the import file chooser one directory up when clicked, keeping dirHistory in step with the
 * move. At the chooser's root nothing happens, and at the storage root the history is cleared.
 * Elsewhere the parent's history entry, searched from the newest, supplies the icon number passed
 * to loadDirectory and is then removed. A directory with no parent is handled by stepping down
 * toward external storage instead.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

import com.veltebex.android.files.BookmarkEntry;

import java.io.File;

class ParentDirClickListener2 implements View.OnClickListener {

    final MemoImportFileChooserActivity activity;

    ParentDirClickListener2(final MemoImportFileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ルートディレクトリの場合は何もしない
        if (this.activity.currentDir.getAbsolutePath().equals(MemoImportFileChooserActivity.rootDir
            .getAbsolutePath()))
            return;
        String storagePath = MemoImportFileChooserActivity.externalStorageDir.getAbsolutePath();
        String currentDirPath = this.activity.currentDir.getAbsolutePath();
        File parent = null;
        BookmarkEntry entry = null;
        int iconNo = 0;
        // ストレージのルートの場合
        if (currentDirPath.equals(storagePath)) {
            // 履歴のクリア
            this.activity.dirHistory.clear();
            this.activity.currentDir = this.activity.currentDir.getParentFile();
            // No history entry applies above the storage root, so the icon number is 0.
            this.activity.loadDirectory(this.activity.currentDir, false, null, true,
                this.activity.fileAdapter, 0, null);
        }
        // ストレージ内のサブディレクトリの場合
        else if (currentDirPath.startsWith(storagePath)) {
            String parentPath = this.activity.currentDir.getParent();
            int size = this.activity.dirHistory.size();
            int idx = -1;
            // Newest-first scan: only the most recent entry for the parent path is taken and
            // removed, and iconNo stays 0 when none matches.
            for (int i = size - 1; i > -1; i--) {
                entry = this.activity.dirHistory.get(i);
                // Entry names are compared as text with the parent's path, so they must hold
                // absolute paths in the same form.
                if (entry.name.equals(parentPath)) {
                    idx = i;
                    iconNo = entry.iconNo;
                    break;
                }
            }
            if (idx > -1) {
                this.activity.dirHistory.remove(idx);
            }
            this.activity.currentDir = this.activity.currentDir.getParentFile();
            this.activity.loadDirectory(this.activity.currentDir, false, null, true,
                this.activity.fileAdapter, iconNo, null);
        }
        // ストレージ外のディレクトリの場合
        else {
            // getParentFile gives null only for a filesystem root such as "/".
            parent = this.activity.currentDir.getParentFile();
            if (parent != null) {
                String parentPath = parent.getAbsolutePath();
                int size = this.activity.dirHistory.size();
                int idx = -1;
                for (int i = size - 1; i > -1; i--) {
                    entry = this.activity.dirHistory.get(i);
                    if (entry.name.equals(parentPath)) {
                        idx = i;
                        iconNo = entry.iconNo;
                        break;
                    }
                }
                if (idx > -1) {
                    this.activity.dirHistory.remove(idx);
                }
                this.activity.currentDir = parent;
                this.activity.loadDirectory(this.activity.currentDir, false, null, true,
                    this.activity.fileAdapter, iconNo, null);
            }
            // 親のディレクトリ情報が得られなかった場合(ROOTなど)はストレージへ向かう子ディレクトリへ
            else {
                File tempParent = MemoImportFileChooserActivity.externalStorageDir;
                File tempChild = MemoImportFileChooserActivity.externalStorageDir;
                // Walks up from external storage until it reaches the current path, keeping the
                // step just below it; the current path must be an ancestor of storage for the loop
                // to end. With storage /mnt/sdcard and current "/", tempParent goes /mnt/sdcard,
                // /mnt, "/", and the chooser opens /mnt.
                while (tempParent.getAbsolutePath().equals(currentDirPath) == false) {
                    tempChild = tempParent;
                    tempParent = tempParent.getParentFile();
                }
                this.activity.currentDir = tempChild;
                this.activity.loadDirectory(this.activity.currentDir, false, null, true,
                    this.activity.fileAdapter, 0, null);
            }
        }
    }

}
