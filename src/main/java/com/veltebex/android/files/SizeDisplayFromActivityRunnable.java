/*
 * Writes a computed size and the file and folder counts into two text views, using the activity it
 * is given for formatting.
 */
package com.veltebex.android.files;

import android.widget.TextView;

import com.veltebex.android.format.FileSizeFormatter;

	class SizeDisplayFromActivityRunnable implements Runnable {
		final FileBrowserActivity activity;
		private final long size;
		private final TextView sizeView;
		private final TextView countView;
		private final String template;
		private final long fileCount;
		private final long folderCount;
		SizeDisplayFromActivityRunnable(FileBrowserActivity activity, long size, TextView sizeView,
				TextView countView, String template, long fileCount, long folderCount) {
			this.activity = activity;
			this.size = size;
			this.sizeView = sizeView;
			this.countView = countView;
			this.template = template;
			this.fileCount = fileCount;
			this.folderCount = folderCount;
		}
		
		@Override
		public void run() {
			// A size under 1024 bytes shows only the exact form, so 500 shows just the exact
			// value, while 2048 shows the human-readable form followed by the exact one in
			// parentheses.
			if(size < 1024L){
				sizeView.setText(FileSizeFormatter.formatExactSize(size, activity));	    					    
			} else {
				sizeView.setText(FileSizeFormatter.formatHumanSize(size) + " (" +
						FileSizeFormatter.formatExactSize(size, activity) + ")");
			}
			// String.replace substitutes every occurrence of each placeholder, so the template may
			// use either one more than once.
			countView.setText(	
					template.replace("%%FILE_COUNT%%", FileSizeFormatter.formatCount(fileCount)).replace(
							"%%FOLDER_COUNT%%", FileSizeFormatter.formatCount(folderCount)));	    					
		}
	}
