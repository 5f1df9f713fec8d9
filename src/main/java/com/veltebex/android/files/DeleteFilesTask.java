/*
 * Deletes the entries named in activity.editFileNames from currentDir on a worker thread, sharing
 * its progress indexes, path lists and flags with the activity. For each entry it gathers the
 * contents with listFilesRecursive and deletes those before the entry itself, then drops the
 * removed entry from the file adapter. Failed paths collect in errorFilePaths, UI work is posted
 * to uiHandler, and cancelFlag is polled before each entry and each inner path.
 */
package com.veltebex.android.files;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.neomemofree.R;
import com.veltebex.android.util.ErrorFormatter;

import java.io.File;

	// Background task for delete operation
	class DeleteFilesTask implements Runnable
	{
		final FileBrowserActivity activity;
		DeleteFilesTask(FileBrowserActivity activity) {
			this.activity = activity;
		}
		@Override
		public void run() 
		{
			// Any Throwable goes to the catch below, which sends the localized error text under
			// the ErrorMessage key to errorHandler.
			try {
				final String parentPathBase = activity.currentDir.getAbsolutePath();
				boolean refreshNotified = false;
				// Starts at editFileNamesIndex rather than zero and stores each i back, so the
				// activity can see which entry is in progress.
				for(int i = activity.editFileNamesIndex; i < activity.editFileNames.length; i++) {
					activity.editFileNamesIndex = i;
					// Process cancelled?
					if(activity.cancelFlag) {
						if(refreshNotified) {
							activity.uiHandler.post(new FinishDeleteRunnable(this));
						}					
						return;
					}

					final File editFile = new File(parentPathBase + "/" + activity.editFileNames[i]);

					// Remove files and folders inside the folder first 
					activity.editFilePaths.clear();
					// File.delete only removes an empty directory, so the collected contents must
					// go before editFile itself.
					activity.listFilesRecursive(editFile, activity.editFilePaths, false);
					activity.editFilePathsIndex = 0;

					// Remove files
					final int filePathCount = activity.editFilePaths.size();
					if(filePathCount > 0) {
						for(int j = 0; j < filePathCount; j++) {
							activity.editFilePathsIndex = j;
							if(activity.cancelFlag) {
								if(refreshNotified){
									activity.uiHandler.post(new AbortDeleteRunnable(this));
								}
								return;
							}
							final File currentFile = new File(activity.editFilePaths.get(j));
							if(!currentFile.delete()) {
								activity.errorFilePaths.add(currentFile.getAbsolutePath());
							}
						}
						activity.editFilePaths.clear();
						activity.editFilePathsIndex = 0;
					}
					
					// Remove empty folder or file
					if(!editFile.delete()) {
						activity.errorFilePaths.add(editFile.getAbsolutePath());
					} else {
						// The entry must really be gone before the first adapter row with the same
						// name is removed, and refreshNotified records that the list changed.
						if(!editFile.exists()) {
							refreshNotified = true;
							// Remove deleted file 
							final int currentCount = activity.fileAdapter.getCount();
							for(int j = 0; j < currentCount; j++) {
								final String fileName = activity.fileAdapter.getFile(j).getName();
								if(fileName.equals(activity.editFileNames[i])) {
									// Remove the deleted file from the list
									activity.fileAdapter.removeAt(j);
									break;
								}
							}		       
						}
					}
				}

				// If the list changed, the refresh and the dismissal are posted to the UI thread;
				// otherwise the process is ended here directly.
				if(refreshNotified){
					activity.uiHandler.post(new FinishDeleteNotifyRunnable(this));
				}
				else {
					activity.currentProcessId = 0; // Clear process ID
					activity.dismissProcessDialog();
				}
				
				// Emptied so that a later run finds no names left to delete.
				activity.editFileNames = new String[0]; // Purge file name list

				if(activity.errorFilePaths.size() > 0) {
					// Show delete error dialog
					activity.uiHandler.post(new ShowDeleteErrorDialogRunnable(this));
				}

			} catch (Throwable e) {
				Log.e("NeoMemo Free", ErrorFormatter.format(e));
				final Message msg = new Message();
				final Bundle msgData = new Bundle();
				msgData.putString("ErrorMessage", activity.getText(R.string.delete_in_failed_error).toString());
				msg.setData(msgData);
				activity.errorHandler.sendMessage(msg);
				activity.currentProcessId = 0; // Clear process ID
				activity.dismissProcessDialog();
			}
		}
	}
