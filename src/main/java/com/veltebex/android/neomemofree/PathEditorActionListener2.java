/*
 * Moves the file browser to a path typed into its title field when an editor action fires. Empty
 * input falls back to the root directory, and a missing leading slash is added. The path must
 * exist and be a directory; otherwise a non-cancelable error dialog appears, and its OK restores
 * the current path. Moving to a different directory clears the history before loading it.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.veltebex.android.files.FileBrowserActivity;

import java.io.File;

/* package */ class PathEditorActionListener2 implements TextView.OnEditorActionListener {
	PathEditorActionListener2(FileBrowserActivity activity) {
		this.activity = activity;
	}
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String newPath = v.getText().toString();
		// For example, "sdcard" becomes "/sdcard", while an empty field is replaced by the root
		// path, which is also written back into the field.
		if (newPath.length() == 0) {
			newPath = MemoExportDirectoryChooserActivity.rootDir.getAbsolutePath();
			v.setText(newPath);
		} else if (!newPath.startsWith("/")) {
			newPath = "/" + newPath;
		}
		
		File targetFile = new File(newPath);
		if (!targetFile.exists()) {
			// The specified path does not exist
			AlertDialog pathNotExistDialog = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(R.string.path_not_exist_error).setPositiveButton(R.string.dialog_ok, new PathNotExistOkListener(this)).setIcon(android.R.drawable.ic_dialog_alert).create();
			pathNotExistDialog.setCancelable(false);
			pathNotExistDialog.show();
		} else if (targetFile.isDirectory()) {
			// Entering the current directory again loads nothing and only resets the field text.
			// For example, "/sdcard/" matches a current "/sdcard" because File drops the trailing
			// slash.
			if (!activity.currentDir.getAbsolutePath().equals(targetFile.getAbsolutePath())) {
				// Cleared on every jump to another directory, so no earlier history entry survives
				// it.
				activity.dirHistory.clear();
				activity.currentDir = targetFile;
				activity.loadDirectory(activity.currentDir, false, null, false, activity.fileAdapter, 0, null);
			} else {
				activity.titleText.setText(activity.currentDir.getAbsolutePath());
			}
		} else {
			// The specified path is not a directory
			AlertDialog pathWrongDialog = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(R.string.path_wrong_error).setPositiveButton(R.string.dialog_ok, new PathWrongOkListener(this)).setIcon(android.R.drawable.ic_dialog_alert).create();
			pathWrongDialog.setCancelable(false);
			pathWrongDialog.show();
		}
		// Returning false leaves the action unconsumed, so the default editor-action handling
		// still runs.
		return false;
	}
	final FileBrowserActivity activity;
}
