/*
 * Totals the size, file count and folder count of a directory on a worker thread, then posts
 * SizeDisplayRunnable with the result.
 */
package com.veltebex.android.files;

import android.widget.TextView;

import java.io.File;

	// Background task for folder size, file count and folder count
	class SizeCalculationTask implements Runnable
	{
		final FileBrowserActivity activity;
		private final File directory;
		private final TextView sizeView;
		private final TextView countView;
		private final String template;
		SizeCalculationTask(FileBrowserActivity activity, File directory,
				TextView sizeView, TextView countView, String template) {
			this.activity = activity;
			this.directory = directory;
			this.sizeView = sizeView;
			this.countView = countView;
			this.template = template;
		}
		@Override
		public void run()
		{   
			long totalSize = 0;
			long numFiles = 0;
			long numFolders = 0;
			final File[] files = directory.listFiles();
			// listFiles returns null when the path is not a directory or cannot be read; the
			// totals then stay zero, and the zeros are still posted.
			if(files != null){
				for(int i = 0; i < files.length; i++){
					// Stop counting when cancelled
					if(activity.cancelFlag) {
						// A cancel stops the scan early, but the partial totals are still posted
						// below.
						break;
					}
					if(files[i].isDirectory()){
						// Each subfolder goes to countFiles with the running totals and a folder
						// count already raised by one for it. The returned array holds the new
						// size, file count and folder count in that order.
						final long[] dummy = activity.countFiles(files[i], totalSize, numFiles, numFolders + 1, sizeView, countView, template);
						totalSize = dummy[0];
						numFiles = dummy[1];
						numFolders = dummy[2];
					} 
					else {
						totalSize += files[i].length();
						numFiles++;
					}
				}
			}
			activity.uiHandler.post(new SizeDisplayRunnable(this,
					totalSize, sizeView, countView, template, numFiles, numFolders));
		}
	}
