/*
 * Handles the action key in the path field. The typed text is turned into an absolute path and
 * checked, then either opened as the new current directory or rejected through a non-cancelable
 * error dialog. That dialog's OK handler puts the current path back in the field.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.File;

class PathEditorActionListener3 implements TextView.OnEditorActionListener {

    final MemoImportFileChooserActivity activity;

    PathEditorActionListener3(final MemoImportFileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AlertDialog dialog = null;
        String path = v.getText().toString();
        // Empty text means the chooser root, written back into the field; text without a leading
        // slash gets one, so "sdcard" becomes "/sdcard".
        if (path.length() == 0) {
            path = MemoImportFileChooserActivity.rootDir.getAbsolutePath();
            v.setText(path);
        } else if (!path.startsWith("/"))
            path = "/" + path;
        File f = new File(path);
        if (f.exists() == false) {
            dialog = new AlertDialog.Builder(this.activity).setTitle(
                R.string.error_dialog_title).setMessage(
                R.string.path_not_exist_error).setPositiveButton(
                R.string.dialog_ok, new PathNotFoundDialogListener(this))
                .setIcon(android.R.drawable.ic_dialog_alert).create();
            dialog.setCancelable(false);
            dialog.show();
            return false;
        } else if (f.isDirectory() == false) {
            dialog = new AlertDialog.Builder(this.activity).setTitle(
                R.string.error_dialog_title).setMessage(
                R.string.path_wrong_error).setPositiveButton(R.string.dialog_ok,
                new PathNotDirectoryDialogListener(this)).setIcon(
                android.R.drawable.ic_dialog_alert).create();
            dialog.setCancelable(false);
            dialog.show();
            return false;
        } else {
            // Only a different directory clears history and reloads; retyping the current one,
            // such as "/sdcard/" while in /sdcard, just resets the field to "/sdcard".
            if (this.activity.currentDir.getAbsolutePath().equals(
                f.getAbsolutePath()) == false) {
                this.activity.dirHistory.clear();
                this.activity.currentDir = f;
                this.activity.loadDirectory(this.activity.currentDir, false,
                    null, true, this.activity.fileAdapter, 0, null);
            }
            else
                this.activity.titleText.setText(this.activity.currentDir.getAbsolutePath());
            // false in every branch, so the action is reported as not consumed.
            return false;
        }
    }

}
