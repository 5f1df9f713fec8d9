/*
 * Handles an editor action on the directory chooser's path field. The typed text is turned into an
 * absolute path and checked on disk. A directory other than the current one is loaded as the new
 * currentDir; a missing path or a plain file is rejected with a non-cancelable alert. The alerts'
 * OK listeners write currentDir's path back into the field, which keeps titleText in step with
 * currentDir.
 */
package com.veltebex.android.files;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.veltebex.android.neomemofree.R;

import java.io.File;

class DirectoryPathEditListener implements TextView.OnEditorActionListener {

	final DirectoryChooserActivity activity;

	DirectoryPathEditListener(final DirectoryChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId,
			final KeyEvent event) {

		String path = v.getText().toString();
		// Empty text falls back to rootDir and shows that path in the field. Text without a
		// leading slash gets one prefixed, so "sdcard/Download" becomes "/sdcard/Download".
		if (path.length() == 0) {
			path = DirectoryChooserActivity.rootDir.getAbsolutePath();
			v.setText(path);
		} else if (!path.startsWith("/")) {
			// relative input is taken as a path from the file system root
			path = "/" + path;
		}
		final File file = new File(path);
		if (!file.exists()) {
			final AlertDialog dlg = new AlertDialog.Builder(this.activity)
					.setTitle(R.string.error_dialog_title)
					.setMessage(R.string.path_not_exist_error)
					.setPositiveButton(R.string.dialog_ok,
							new PathNotFoundOkListener(this))
					.setIcon(android.R.drawable.ic_dialog_alert).create();
			// Since only OK can close the alert, PathNotFoundOkListener always runs and the field
			// never keeps the bad path.
			dlg.setCancelable(false);
			dlg.show();
		} else {
			if (file.isDirectory()) {
				if (!this.activity.currentDir.getAbsolutePath().equals(
						file.getAbsolutePath())) {
					// A typed jump starts a new navigation, so the history the up button uses to
					// recover icon numbers is dropped before loading.
					this.activity.dirHistory.clear();
					this.activity.currentDir = file;
					this.activity.loadDirectory(this.activity.currentDir,
							false, null, false, this.activity.fileAdapter, 0,
							null);
				} else {
					// Same directory: nothing is reloaded, and the field is rewritten with the
					// current absolute path.
					this.activity.titleText.setText(this.activity.currentDir.getAbsolutePath());
				}
			} else {
				final AlertDialog dlg = new AlertDialog.Builder(
						this.activity).setTitle(R.string.error_dialog_title)
						.setMessage(R.string.path_wrong_error)
						.setPositiveButton(R.string.dialog_ok,
								new PathNotDirectoryOkListener(this))
						.setIcon(android.R.drawable.ic_dialog_alert)
						.create();
				dlg.setCancelable(false);
				dlg.show();
			}
		}
		// Returning false leaves the action unconsumed, so the TextView's default handling still
		// runs.
		return false;
	}
}
