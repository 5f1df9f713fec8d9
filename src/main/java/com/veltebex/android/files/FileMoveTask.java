/*
 * Moves each name in editFileNames from currentDir to editDir. Single files are renamed;
 * directories are moved entry by entry through listFilesRecursive and moveFiles, and the source is
 * deleted when that succeeds. Progress lives in the activity's shared fields (editFileNamesIndex,
 * editFilePaths, editFilePathsIndex), so the task can stop for cancelFlag or an overwrite prompt
 * and be run again to resume. Name clashes are settled by applyAllEdits and overwriteAll. Failed
 * moves go to errorFilePaths and type mismatches to overwriteErrorFilePaths. Rows for moved names
 * are removed from fileAdapter, and the refresh and error dialog are posted through uiHandler.
 */
package com.veltebex.android.files;

import android.os.Bundle;
import android.os.Message;

import java.io.File;

// Moves the pending entries from the current directory into the target directory.
class FileMoveTask implements Runnable {
    final FileBrowserActivity activity;

    FileMoveTask(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
	int count;
	boolean notify = false;

	String toDir = activity.editDir.getAbsolutePath();
	String fromDir = activity.currentDir.getAbsolutePath();

	// A non-empty path list means an earlier run stopped inside a directory. Those remaining paths
	// are finished first, the source directory is deleted if they all moved, and the name index
	// steps past it.
	if (activity.editFilePaths.size() > 0) {
	    if (activity.moveFiles(activity.currentDir, activity.editDir, activity.editFilePaths, activity.editFilePathsIndex)) {
		File file = new File(fromDir+"/"+activity.editFileNames[activity.editFileNamesIndex]);
		file.delete();
		notify = true;
	    }
	    activity.editFilePaths.clear();
	    activity.editFilePathsIndex = 0;
	    activity.editFileNamesIndex++;
	}
	// Starts at the stored index, so a rerun after the overwrite prompt resumes at the name that
	// raised it.
	for (int i = activity.editFileNamesIndex; i < activity.editFileNames.length; i++) {
	    // Saved on every pass, so a return from inside the loop leaves the index on the unfinished
	    // name.
	    activity.editFileNamesIndex = i;
	    // On cancel, rows already removed are refreshed and the remaining names stay pending.
	    if (activity.cancelFlag) {
		if (notify) {
		    activity.uiHandler.post(new NotifyAdapterRunnable(this));
		}
		return;
	    }
	    File fromFile = new File(fromDir+"/"+activity.editFileNames[i]);
	    File itemFile = new File(toDir+"/"+activity.editFileNames[i]);					
	    // The target name already exists. A directory may only merge into a directory and a file
	    // may only replace a file; a mismatch is recorded and the entry is skipped.
	    if (itemFile.exists()) {
		if (fromFile.isDirectory()) {
		    if (!itemFile.isDirectory()) {
			activity.overwriteErrorFilePaths.add(fromFile.getAbsolutePath());
			continue;
		    }
		    // With applyAllEdits set, overwriteAll alone decides: true merges the directory
		    // content, and false leaves this entry where it is.
		    if (activity.applyAllEdits) {
			if (activity.overwriteAll) {
			    activity.editFilePaths.clear();
			    activity.listFilesRecursive(fromFile, activity.editFilePaths, false);
			    activity.editFilePathsIndex = 0;
			    count = activity.editFilePaths.size();
			    // A count of 0 means the source directory is empty, so it is just deleted.
			    if (count > 0) {
				if (activity.moveFiles(activity.currentDir, activity.editDir, activity.editFilePaths, activity.editFilePathsIndex)) {
				    fromFile.delete();
				}
				activity.editFilePaths.clear();
				activity.editFilePathsIndex = 0;
			    } else {
				fromFile.delete();
			    }
			}
		    } else {
			// Without apply-all, the task stops here and asks through dialog 14, storing both
			// files for that dialog; continuing needs another run.
			if (!activity.overwriteAll) {					
			    activity.editFilePaths.clear();
			    activity.editFilePathsIndex = 0;
			    activity.confirmNewFile = fromFile;
			    activity.confirmCurrentFile = itemFile;
			    Message msg = new Message();
			    Bundle bundle = new Bundle();
			    bundle.putInt("DialogId", 14);
			    msg.setData(bundle);
			    activity.dialogHandler.sendMessage(msg);
			    if (notify) {
			    	activity.uiHandler.post(new NotifyAdapterRunnable2(this));
			    }
			    return;
			} else {
			    // overwriteAll is cleared once used, so it grants the overwrite for this one entry
			    // only.
			    activity.overwriteAll = false;
			    activity.editFilePaths.clear();
			    activity.listFilesRecursive(fromFile, activity.editFilePaths, false);
			    activity.editFileNamesIndex = 0;
			    count = activity.editFilePaths.size();
			    if (count > 0) {
				if (activity.moveFiles(activity.currentDir, activity.editDir, activity.editFilePaths, activity.editFilePathsIndex)) {
				    fromFile.delete();
				}
				activity.editFilePaths.clear();
				activity.editFilePathsIndex = 0;
			    } else {
				fromFile.delete();
			    }
			}					
		    }
		} else {
		    if (itemFile.isDirectory()) {
			activity.overwriteErrorFilePaths.add(fromFile.getAbsolutePath());
			continue;
		    }
		    if (activity.applyAllEdits) {
			if (activity.overwriteAll) {
			    if (!fromFile.renameTo(itemFile)) {
				activity.errorFilePaths.add(fromFile.getAbsolutePath());
			    }
			} 
		    } else {
			if (!activity.overwriteAll) {
			    activity.editFilePaths.clear();
			    activity.editFilePathsIndex = 0;
			    activity.confirmNewFile = fromFile;
			    activity.confirmCurrentFile = itemFile;
			    Message msg = new Message();
			    Bundle bundle = new Bundle();
			    bundle.putInt("DialogId", 14);
			    msg.setData(bundle);
			    activity.dialogHandler.sendMessage(msg);
			    if (notify) {
			    	activity.uiHandler.post(new NotifyAdapterRunnable3(this));
			    }
			    return;
			} else {
			    activity.overwriteAll = false;
			    if (!fromFile.renameTo(itemFile)) {
	    			activity.errorFilePaths.add(fromFile.getAbsolutePath());
			    }
			}
		    }
		}
	    } else {
		// If the target directory can't be created, the entry is recorded as an error and nothing
		// is moved.
		if (fromFile.isDirectory()) {
		    if (itemFile.mkdirs()) {
			activity.editFilePaths.clear();
			activity.listFilesRecursive(fromFile, activity.editFilePaths, false);
			activity.editFilePathsIndex = 0;
			count = activity.editFilePaths.size();
			if (count > 0) {
			    if (activity.moveFiles(activity.currentDir, activity.editDir, activity.editFilePaths, activity.editFilePathsIndex)) {
				fromFile.delete();
			    }
			    activity.editFilePaths.clear();
			    activity.editFilePathsIndex = 0;
			} else {
			    fromFile.delete();
			}
		    } else {
			activity.errorFilePaths.add(fromFile.getAbsolutePath());
		    }
		} else {
		    // The parent folder is created first so the rename has a place to land.
		    itemFile.getParentFile().mkdirs();						
		    if (!fromFile.renameTo(itemFile)) {
			activity.errorFilePaths.add(fromFile.getAbsolutePath());
		    }
		}
	    }
	    // Only entries whose source is gone are dropped from the list, matched by name; skipped or
	    // failed entries stay visible.
	    if (!fromFile.exists()) {
		count = activity.fileAdapter.getCount();
		for (int j = 0; j < count; j++) {
		    if (activity.fileAdapter.getFile(j).getName().equals(activity.editFileNames[i])) {
			activity.fileAdapter.removeAt(j);
			break;
		    }
		}
		notify = true;
	    }
	}
	// The name list is emptied only when the loop finishes, never on the early returns above.
	activity.editFileNames = new String[0];
	// When rows were removed, FinishMoveRunnable refreshes the list and closes the progress
	// dialog; otherwise that is done here and only the error dialog is posted.
	if (notify) {
	    activity.uiHandler.post(new FinishMoveRunnable(this));
	} else {
	    activity.currentProcessId = 0;
	    activity.dismissProcessDialog();
	    if (activity.errorFilePaths.size() > 0 || activity.overwriteErrorFilePaths.size() > 0) {
		activity.uiHandler.post(new ShowMoveErrorRunnable(this));
	    }
	}
    } // run()
}
