/*
 * Lists a folder on a worker thread through activity.listDirectory, passing along the hidden-file
 * flag, the names, the recursion flag and the adapter filter. Before listing, it marks a refresh
 * as pending and empties the thumbnail cache and the bookmark list. Unless listingStopped is set
 * afterwards, it posts RestoreSelectionRunnable to the UI thread with the row index and name to
 * select again.
 */
package com.veltebex.android.files;

import java.io.File;

	// Background task for listing files in the directory
	class ListDirectoryTask implements Runnable
	{
		final FileBrowserActivity activity;
		private final File directory;
		private final boolean includeHidden;
		private final String[] names;
		private final boolean recursive;
		private final FileListAdapter filter;
		private final int selectIndex;
		private final String selectName;
		ListDirectoryTask(FileBrowserActivity activity, File directory,
				boolean includeHidden, String[] names, boolean recursive,
				FileListAdapter filter, int selectIndex, String selectName) {
			this.activity = activity;
			this.directory = directory;
			this.includeHidden = includeHidden;
			this.names = names;
			this.recursive = recursive;
			this.filter = filter;
			this.selectIndex = selectIndex;
			this.selectName = selectName;
		}
		@Override
		public void run()
		{
			// Start refresh
			activity.refreshPending = true;

			activity.clearThumbnailCache();

			activity.bookmarkList.clear();

			activity.listDirectory(directory, includeHidden, names, recursive, filter);

			// If cancelled, no need to update the view
			if(!activity.listingStopped) {
				// Restore the selected position
				activity.uiHandler.post(new RestoreSelectionRunnable(this, selectIndex, selectName));
			}
		}
	}
