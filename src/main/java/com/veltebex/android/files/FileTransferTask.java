/*
 * Copies the entries named in activity.editFileNames from currentDir into editDir on a worker
 * thread, keeping its progress in activity fields so that a stopped run can resume. When both
 * folders are the same, each entry is copied under a name from FileUtils.uniqueCopyFile. Otherwise
 * it keeps its own name, and an existing target is settled by the applyAllEdits and overwriteAll
 * flags or by asking the user through dialogHandler and returning. Folders are listed with
 * listFilesRecursive and handed to copyFiles, failures go to errorFilePaths, and type clashes go
 * to overwriteErrorFilePaths.
 */
package com.veltebex.android.files;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.neomemofree.R;
import com.veltebex.android.util.ErrorFormatter;

import java.io.File;

	// Background task for copy operations
	class FileTransferTask implements Runnable
	{
		final FileBrowserActivity activity;
		FileTransferTask(FileBrowserActivity activity) {
			this.activity = activity;
		}
		@Override
		public void run()
		{
			final String srcParentFullPath = activity.currentDir.getAbsolutePath();
			// True only when the source and destination folders have equal absolute paths, which
			// selects the unique-name branch below.
			final boolean isCopyOrMove = srcParentFullPath.equals(activity.editDir.getAbsolutePath());
			// Set once any copied entry has been added to fileAdapter; the finally block uses it
			// to decide whether the UI thread must refresh the list before dismissing.
			boolean refreshNotified = false;

			try {
				// Is there a copy in progress?
				try {
					// A non-empty path list means an earlier run stopped inside a folder. The
					// remaining paths from editFilePathsIndex are copied into the same
					// destEditDir, then editFileNamesIndex moves past that entry so the loops
					// below go on with the next name.
					if(activity.editFilePaths.size() > 0) {						
						// Copy the contents of the file list
						activity.copyFiles(activity.currentDir, activity.destEditDir,
								srcParentFullPath + "/" + activity.editFileNames[activity.editFileNamesIndex],
								activity.editFilePaths, activity.editFilePathsIndex);
						// Add the copied file to the list the first time
						if(activity.destEditDir.exists()) {
							activity.fileAdapter.add(activity.destEditDir);
							refreshNotified = true;
						}
						activity.editFilePaths.clear();
						activity.editFilePathsIndex = 0;
						activity.editFileNamesIndex++;
					}

					if(isCopyOrMove) {
						// Same folder: copy under a unique name
						for(int i = activity.editFileNamesIndex; i < activity.editFileNames.length; i++) {
							activity.editFileNamesIndex = i;
							// Process cancelled?
							if(activity.cancelFlag) {
								break;
							}

							final File editFile = new File(srcParentFullPath + "/" + activity.editFileNames[i]);

							// Generate unique destination file name
							final String copyPrefix = activity.getText(R.string.copy_file_name_base).toString();
							final String dialogTitle = activity.getText(R.string.copy_dialog_title).toString(); 

							activity.destEditDir = FileUtils.uniqueCopyFile(activity.editDir, editFile.getName(), copyPrefix, dialogTitle);
							activity.editFilePaths.clear();
							activity.editFilePathsIndex = 0;
							// Is this a directory?
							if(editFile.isDirectory()) {
								// The folder is created first and filled afterwards; if mkdir
								// fails, the whole folder is recorded as one error and none of its
								// contents are copied.
								if(activity.destEditDir.mkdir()) {
									activity.listFilesRecursive(editFile, activity.editFilePaths, true);
									if(activity.editFilePaths.size() > 0) {
										activity.copyFiles(activity.currentDir, activity.destEditDir, editFile.getAbsolutePath(), activity.editFilePaths, activity.editFilePathsIndex);
									}
								} else
									activity.errorFilePaths.add(editFile.getAbsolutePath());
							}
							else {
								// Copy the file
								if(!activity.copyFile(editFile, activity.destEditDir)) {
									activity.errorFilePaths.add(editFile.getAbsolutePath());
								}
							}
							// Clear the list
							activity.editFilePaths.clear();
							activity.editFilePathsIndex = 0;
							// Refresh copied file every time
							if(activity.destEditDir.exists()) {
								activity.fileAdapter.add(activity.destEditDir);
								refreshNotified = true;
							}
						} // End of for
					} else {
						for(int i = activity.editFileNamesIndex; i < activity.editFileNames.length; i++) {
							activity.editFileNamesIndex = i;
							// Process cancelled?
							if(activity.cancelFlag) {
								break;
							}

							final File editFile = new File(srcParentFullPath + "/" + activity.editFileNames[i]);
							activity.destEditDir = new File(activity.editDir.getAbsolutePath() + "/" + activity.editFileNames[i]);


							// An existing target leads to four cases. Folder onto folder and file
							// onto file follow the overwrite rules, while folder onto file or file
							// onto folder is recorded in overwriteErrorFilePaths and skipped.
							if(activity.destEditDir.exists()) {
								if(editFile.isDirectory()) {
									if(activity.destEditDir.isDirectory()) {
										// Apply overwrite rule to all matching files?
										if(activity.applyAllEdits) {
											if(activity.overwriteAll) {
												if(activity.editFilePaths.size() > 0) {
													activity.editFilePaths.clear();
												}
												activity.listFilesRecursive(editFile, activity.editFilePaths, true);
												activity.editFilePathsIndex = 0;
												if(activity.editFilePaths.size() > 0) {
													activity.copyFiles(activity.currentDir, activity.destEditDir, 
															editFile.getAbsolutePath(), activity.editFilePaths, activity.editFilePathsIndex);
													activity.editFilePaths.clear();
													activity.editFilePathsIndex = 0;
												}
											}
										} else {
											// Ask the user either overwrite or not
											if(!activity.overwriteAll) {
												if(activity.editFilePaths.size() > 0) {
													activity.editFilePaths.clear();
												}	         							
												activity.editFilePathsIndex = 0;
												// Get full file path
												activity.confirmNewFile = editFile;
												activity.confirmCurrentFile = activity.destEditDir;

												// Ask the user
												final Message dlgMsg = new Message();
												final Bundle msgData = new Bundle();
												msgData.putInt("DialogId", 15);
												dlgMsg.setData(msgData);
												activity.dialogHandler.sendMessage(dlgMsg);
												// Notify the list item added finally
												if(refreshNotified) {
													// Posted ahead of the finally block's own runnable,
													// so the list is refreshed and scrolled before the
													// process dialog goes away.
													activity.uiHandler.post(new ScrollToLastItemRunnable(this));
												}
												// This return still passes through the finally
												// block, which ends the current process while the
												// question is pending.
												return;
											} else {
												// Apply the rule this time only
												activity.overwriteAll = false;
												if(activity.editFilePaths.size() > 0) {
													activity.editFilePaths.clear();
												}
												activity.listFilesRecursive(editFile, activity.editFilePaths, true);
												activity.editFilePathsIndex = 0;
												if(activity.editFilePaths.size() > 0) {
													activity.copyFiles(activity.currentDir, activity.destEditDir, 
															editFile.getAbsolutePath(), activity.editFilePaths, activity.editFilePathsIndex);
													activity.editFilePaths.clear();
													activity.editFilePathsIndex = 0;
												}
											}
										}
									} else {
										// Target conflict
										activity.overwriteErrorFilePaths.add(editFile.getAbsolutePath());
									}
								} else {
									if(activity.destEditDir.isDirectory()) {
										// Target conflict
										activity.overwriteErrorFilePaths.add(editFile.getAbsolutePath());
									} else {
										// Apply overwrite rule to all edits?
										if(activity.applyAllEdits) {
											// With a remembered answer, the file is overwritten
											// only when overwriteAll is set; otherwise it is left
											// untouched and not reported.
											if(activity.overwriteAll) {
												// Overwrite without confirmation
												if(!activity.copyFile(editFile, activity.destEditDir)) {
													activity.errorFilePaths.add(editFile.getAbsolutePath());
												}
											}
										} else {
											// Ask the user either overwrite or not						
											if(!activity.overwriteAll) {
												if(activity.editFilePaths.size() > 0) {
													activity.editFilePaths.clear(); 
												}
												activity.editFilePathsIndex = 0;
												// Get full file path
												activity.confirmNewFile = editFile;
												activity.confirmCurrentFile = activity.destEditDir;
												final Message dlgMsg = new Message();
												final Bundle msgData = new Bundle();
												msgData.putInt("DialogId", 15);
												dlgMsg.setData(msgData);
												activity.dialogHandler.sendMessage(dlgMsg);
												// Notify the list item added finally
												if(refreshNotified) {
													activity.uiHandler.post(new ScrollToLastItemAfterTransferRunnable(this));
												}
												return;
											} else {
												// Apply the rule this time only
												activity.overwriteAll = false;
												// Overwrite without confirmation
												if(!activity.copyFile(editFile, activity.destEditDir)) {
													activity.errorFilePaths.add(editFile.getAbsolutePath());
												}
											}
										}
									}
								}
							} else {
								if(editFile.isDirectory()) {
									if(activity.destEditDir.mkdir()) {
										// Copy the contents of the file list
										activity.editFilePaths.clear();
										activity.listFilesRecursive(editFile, activity.editFilePaths, true);
										activity.editFilePathsIndex = 0;
										if(activity.editFilePaths.size() > 0) {
											activity.copyFiles(activity.currentDir, activity.destEditDir, editFile.getAbsolutePath(), activity.editFilePaths, activity.editFilePathsIndex);
											activity.editFilePaths.clear();
											activity.editFilePathsIndex = 0;
										}
									} else
										activity.errorFilePaths.add(editFile.getAbsolutePath());
								}
								else {
									if(!activity.copyFile(editFile, activity.destEditDir)) {
										activity.errorFilePaths.add(editFile.getAbsolutePath());
									}
								}
							}
						} // End of for
					}
					// Reached after a normal finish or a cancel, but not on the early returns for
					// a question, which keep the names for the resumed run.
					activity.editFileNames = new String[0]; // Purge file name list

					// Either list being non-empty makes the UI thread open the copy error dialog.
					if(activity.errorFilePaths.size() > 0 || activity.overwriteErrorFilePaths.size() > 0) {
						// Show copy error
						activity.uiHandler.post(new ShowCopyErrorDialogRunnable(this));
					}

				} catch(Throwable e) {					
					// Any Throwable is logged, and the localized copy failure text is sent to
					// errorHandler under the ErrorMessage key; the finally block still runs
					// afterwards.
					Log.e("NeoMemo Free", ErrorFormatter.format(e));
					final Message msg = new Message();
					final Bundle msgData = new Bundle();

					// Send the error message
					msgData.putString("ErrorMessage", activity.getText(R.string.copy_file_failed_error).toString());
					msg.setData(msgData);
					activity.errorHandler.sendMessage(msg);
				}			
			} finally {
				// Runs on every exit: after list changes the UI thread refreshes, selects the last
				// row and dismisses; otherwise the process id is cleared and the dialog dismissed
				// here.
				if(refreshNotified) {
					activity.uiHandler.post(new FinishTransferRunnable(this));
				} else {
					activity.currentProcessId = 0; // Clear process ID
					activity.dismissProcessDialog();
				}
			}
		}
	}
