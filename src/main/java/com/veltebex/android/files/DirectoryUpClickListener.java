/*
 * Moves the directory chooser one level up on click by updating currentDir and reloading it
 * through loadDirectory. Nothing happens while currentDir is rootDir. Leaving the external storage
 * directory itself clears dirHistory and loads its parent. In the other cases with a parent, the
 * parent's history entry supplies the icon number for the load and is then removed. A directory
 * with no parent is replaced by its child on the path to external storage.
 */
package com.veltebex.android.files;

import android.view.View;

import java.io.File;

class DirectoryUpClickListener implements View.OnClickListener {

	final DirectoryChooserActivity activity;

	DirectoryUpClickListener(final DirectoryChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (!this.activity.currentDir.getAbsolutePath().equals(DirectoryChooserActivity.rootDir.getAbsolutePath())) {
			final String externalStorage = DirectoryChooserActivity.externalStorageDir.getAbsolutePath();
			final String currentPath = this.activity.currentDir.getAbsolutePath();
			if (!currentPath.equals(externalStorage)) {

				if (currentPath.startsWith(externalStorage)) {
					String parentPath = this.activity.currentDir.getParent();
					int iconId = 0;
					BookmarkEntry entry;
					// Searches from the newest entry. Only the first entry whose name equals the
					// parent path is used: its iconNo goes to loadDirectory and the entry is
					// removed, so the history shrinks as the user climbs. If nothing matches,
					// iconId stays 0.
					for (int i = this.activity.dirHistory.size() - 1; i > -1; i--) {
						entry = this.activity.dirHistory.get(i);
						if (entry.name.equals(parentPath)) {
							iconId = entry.iconNo;
							this.activity.dirHistory.remove(i);
							break;
						}
					}
					this.activity.currentDir = this.activity.currentDir.getParentFile();
					this.activity.loadDirectory(
							this.activity.currentDir,
							false,
							null, false, this.activity.fileAdapter, iconId, null);
				} else {
					final File parent = this.activity.currentDir.getParentFile();
					if (parent != null) {
						final String parentPath = parent.getAbsolutePath();
						int iconId = 0;
						BookmarkEntry entry;
						for (int i = this.activity.dirHistory.size() - 1; i > -1; i--) {
							entry = this.activity.dirHistory.get(i);
							if (entry.name.equals(parentPath)) {
								iconId = entry.iconNo;
								this.activity.dirHistory.remove(i);
								break;
							}
						}
						this.activity.currentDir = parent;
						this.activity.loadDirectory(this.activity.currentDir, false, null, false,
								this.activity.fileAdapter, iconId, null);
					} else {
						// find the child of the current directory that lies on the external storage path
						File parent2 = DirectoryChooserActivity.externalStorageDir;
						// Walks up from externalStorageDir until ancestor equals currentPath, with
						// parent2 one step behind. With external storage "/storage/emulated/0" and
						// current "/", the ancestors are "/storage/emulated", "/storage" and "/",
						// so parent2 ends as "/storage".
						File ancestor = DirectoryChooserActivity.externalStorageDir.getParentFile();
						while (!ancestor.getAbsolutePath().equals(currentPath)) {
							parent2 = ancestor;
							ancestor = ancestor.getParentFile();
						}
						this.activity.currentDir = parent2;
						this.activity.loadDirectory(this.activity.currentDir, false, null, false,
								this.activity.fileAdapter, 0, null);
					}
				}
			} else {
				// Above the external storage directory, all history is discarded and the icon
				// number is 0.
				this.activity.dirHistory.clear();
				this.activity.currentDir = this.activity.currentDir.getParentFile();
				this.activity.loadDirectory(this.activity.currentDir, false, null, false,
						this.activity.fileAdapter, 0, null);
			}
		}
	}
}
