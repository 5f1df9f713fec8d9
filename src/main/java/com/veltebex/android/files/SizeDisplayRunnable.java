/*
 * Posted to the UI thread by SizeCalculationTask to write its totals into the size and count
 * views, formatting through the task's activity.
 */
package com.veltebex.android.files;

import android.widget.TextView;

import com.veltebex.android.format.FileSizeFormatter;

	class SizeDisplayRunnable implements Runnable {
		final SizeCalculationTask task;
		private final long size;
		private final TextView sizeView;
		private final TextView countView;
		private final String template;
		private final long fileCount;
		private final long folderCount;
		SizeDisplayRunnable(SizeCalculationTask task, long size, TextView sizeView,
				TextView countView, String template, long fileCount, long folderCount) {
			this.task = task;
			this.size = size;
			this.sizeView = sizeView;
			this.countView = countView;
			this.template = template;
			this.fileCount = fileCount;
			this.folderCount = folderCount;
		}
		
		@Override
		public void run() {
			// Below 1024 bytes only the exact size is shown; from 1024 up, the human-readable size
			// comes first with the exact size in parentheses.
			if(size < 1024L){
				sizeView.setText(FileSizeFormatter.formatExactSize(size, task.activity));	    					    
			} else {
				sizeView.setText(FileSizeFormatter.formatHumanSize(size) + " (" +
						FileSizeFormatter.formatExactSize(size, task.activity) + ")");
			}
			// Each placeholder is replaced at every occurrence with the formatted count.
			countView.setText(	
					template.replace("%%FILE_COUNT%%", FileSizeFormatter.formatCount(fileCount)).replace(
							"%%FOLDER_COUNT%%", FileSizeFormatter.formatCount(folderCount)));	    					
		}
	}
