package com.veltebex.android.neomemofree;

import android.view.View;

import com.veltebex.android.files.BookmarkEntry;
import com.veltebex.android.files.FileBrowserActivity;

import java.io.File;

/* package */ class ParentDirClickListener implements View.OnClickListener {
	ParentDirClickListener(FileBrowserActivity activity) {
		this.activity = activity;
	}
	/**
	 * Moves up one level and does nothing at rootDir. Crossing out of externalStorageDir clears
	 * the history. Elsewhere the parent's history entry is removed and its icon reused.
	 */
	public void onClick(View v) {
		String currentDirPath = activity.currentDir.getAbsolutePath();
		if (!currentDirPath.equals(MemoExportDirectoryChooserActivity.rootDir.getAbsolutePath())) {
			String externalStorageDirPath = MemoExportDirectoryChooserActivity.externalStorageDir.getAbsolutePath();
			if (currentDirPath.equals(externalStorageDirPath)) {
				// Leaving the external storage directory
				activity.dirHistory.clear();
				activity.currentDir = activity.currentDir.getParentFile();				
				activity.loadDirectory(activity.currentDir, false, null, false, activity.fileAdapter, 0, null);
			} else if (currentDirPath.startsWith(externalStorageDirPath)) {
				// Inside the external storage directory
				String parentPath = activity.currentDir.getParent();
				int iconNo = 0;
				
				// Search the history from the newest entry and remove the one for the parent
				BookmarkEntry historyEntry = null;
				// Searched newest first, so if the parent is listed twice only the latest entry is
				// removed. The icon stays 0 when none matches.
				int i = activity.dirHistory.size() - 1;
				for ( ; i > -1; --i) {
					historyEntry = activity.dirHistory.get(i);
					if (historyEntry.name.equals(parentPath)) {
						activity.dirHistory.remove(i);
						iconNo = historyEntry.iconNo;
						break;
					}
				}

				activity.currentDir = activity.currentDir.getParentFile();
				activity.loadDirectory(activity.currentDir, false, null, false, activity.fileAdapter, iconNo, null);
			} else {
				// Outside the external storage directory
				File parentFile = activity.currentDir.getParentFile();
				// getParentFile() returns null only at a filesystem root.
				if (parentFile != null) {
					String parentPath = parentFile.getAbsolutePath();
					int iconNo = 0;
					
					// Search the history from the newest entry and remove the one for the parent
					BookmarkEntry historyEntry = null;
					int i = activity.dirHistory.size() - 1;
					for ( ; i > -1; --i) {
						historyEntry = activity.dirHistory.get(i);
						if (historyEntry.name.equals(parentPath)) {
							activity.dirHistory.remove(i);
							iconNo = historyEntry.iconNo;
							break;
						}
					}

					activity.currentDir = parentFile;
					activity.loadDirectory(activity.currentDir, false, null, false, activity.fileAdapter, iconNo, null);
					return;
				}
				
				// No parent: move to the child of the current directory on the way to the external storage directory
				File parentFileOfCustomExternalStorage = MemoExportDirectoryChooserActivity.externalStorageDir.getParentFile();
				File nextFile = MemoExportDirectoryChooserActivity.externalStorageDir;
				// Example: at / with externalStorageDir /a/b/c, the walk stops with nextFile at
				// /a.
				for (File expected = parentFileOfCustomExternalStorage; !expected.getAbsolutePath().equals(currentDirPath); ) {
					parentFileOfCustomExternalStorage = expected;
					expected = parentFileOfCustomExternalStorage.getParentFile();
					nextFile = parentFileOfCustomExternalStorage;
				}
					
				activity.currentDir = nextFile;
				activity.loadDirectory(activity.currentDir, false, null, false, activity.fileAdapter, 0, null);
			}
		}
	}
	
	final FileBrowserActivity activity;
}
