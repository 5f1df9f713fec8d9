/*
 * Runs on the UI thread after a listing. It refreshes the list, selects the earlier row again,
 * then updates the title, the navigation button and the process dialog.
 */
package com.veltebex.android.files;

import com.veltebex.android.widget.util.ViewUtils;

import java.io.File;

	class RestoreSelectionRunnable implements Runnable {
		final ListDirectoryTask task;
		private final int selectIndex;
		private final String selectName;
		RestoreSelectionRunnable(ListDirectoryTask task, int selectIndex, String selectName) {
			this.task = task;
			this.selectIndex = selectIndex;
			this.selectName = selectName;
		}
		
		@Override
		public void run() 	   
		{
			// Checked again here because the flag may change after ListDirectoryTask posted this
			// runnable.
			if(!task.activity.listingStopped){
				task.activity.fileAdapter.notifyDataSetChanged();

				task.activity.fileListView.requestFocus();
				int justSelected = selectIndex;
				// The name takes priority over the index. When the row at selectIndex has another
				// name, rows before it are searched first, then rows after it, and the first match
				// wins; for example, index 3 with name b.txt in [a, b.txt, c, d] selects 1. With
				// no name, no match or an index past the end, selectIndex is used as is.
				if(selectName != null &&
						task.activity.fileAdapter.getCount() > selectIndex &&
						!task.activity.fileAdapter.getFile(selectIndex).getName().equals(selectName)) {
					boolean named = false;
					// Find the selected name forward
					for(int i = 0; i < selectIndex; i++){
						if(task.activity.fileAdapter.getFile(i).getName().equals(selectName)){
							justSelected = i;
							named = true;
							break;
						}
					}

					// Find the selected name backward
					if(!named){
						final int currentSize = task.activity.fileAdapter.getCount();
						for(int i = selectIndex + 1; i < currentSize; i++){
							final File temp = task.activity.fileAdapter.getFile(i);
							if(temp.getName().equals(selectName)) {
								justSelected = i;
								break;
							}
						}
					}

				}

				task.activity.fileListView.setSelection(justSelected);
				task.activity.fileListView.setSelected(true);
				ViewUtils.scrollToSelection(task.activity.fileListView);

				task.activity.titleText.setText(task.activity.currentDir.getAbsolutePath());

				if(task.activity.naviBarButton != null){
					// The navigation button is disabled only when the current folder's absolute
					// path equals rootDir's.
					task.activity.naviBarButton.setEnabled(!(task.activity.currentDir.getAbsolutePath().equals(FileBrowserActivity.rootDir.getAbsolutePath())));	
				}
				task.activity.dismissProcessDialog();
			}
		}
	}
