/*
 * Validates a name, a path and a checkbox from a dialog, then stores them through
 * BookmarkDatabase. The checks run in a fixed order: empty name, then empty path, then an existing
 * row with the same name. The first check that fails shows a non-cancelable error dialog, and
 * nothing is stored. On success a row is inserted and a short toast confirms it, reusing the Toast
 * held by the activity.
 */
package com.veltebex.android.files;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.veltebex.android.neomemofree.R;

class BookmarkSaveClickListener implements DialogInterface.OnClickListener {
    /**
     * Owning activity, used as the context for dialogs and the database and as the holder of the
     * shared toast.
     */
    final FileBrowserActivity activity;
    private final EditText nameField;
    private final EditText pathField;
    private final CheckBox checkBox;
    
    BookmarkSaveClickListener(FileBrowserActivity activity, EditText nameField, EditText pathField, CheckBox checkBox) {
        this.activity = activity;
        this.nameField = nameField;
        this.pathField = pathField;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // All three inputs are read up front, though the checkbox only matters on the insert path.
        String nameStr = nameField.getText().toString();
        String pathStr = pathField.getText().toString();
        boolean reserveFlag = checkBox.isChecked();

        // The name is checked before the path, so with both fields empty only the name error
        // appears.
        if (nameStr.length() == 0) {
            AlertDialog errorDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.error_dialog_title)
                .setMessage(R.string.settings_bookmarks_name_empty_error)
                .setPositiveButton(R.string.dialog_ok,
                        new DismissListener(activity))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .create();
            errorDialog.setCancelable(false);
            errorDialog.show();
        } else if (pathStr.length() == 0) {
            AlertDialog errorDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.error_dialog_title)
                .setMessage(R.string.settings_bookmarks_path_empty_error)
                .setPositiveButton(R.string.dialog_ok,
                        new DismissListener(activity))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .create();
            errorDialog.setCancelable(false);
            errorDialog.show();
        } else {
            BookmarkDatabase db = new BookmarkDatabase(activity);
            // A result above -1 counts as an existing row with this name and blocks the insert;
            // the name is looked up exactly as typed, with no trimming.
            if (db.findIdByName(nameStr) > -1L) {
                AlertDialog errorDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.error_dialog_title)
                    .setMessage(R.string.settings_bookmarks_same_name_exist_error)
                    .setPositiveButton(R.string.dialog_ok,
                            new DismissListener(activity))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .create();
                errorDialog.setCancelable(false);
                errorDialog.show();
            } else {
                // Order number for the new row: 0 when the checkbox is ticked, otherwise 99999.
                int orderNo = 99999;
                if (reserveFlag) {
                    orderNo = 0;
                }
                // Any Throwable from the insert or the toast code is caught here and shown as a
                // generic registration error, so it does not escape the click handler.
                try {
                    db.insertRow(nameStr, pathStr, orderNo);
                    // The placeholder %%FILE_NAME%% in the resource text is replaced by the
                    // entered name; for example, the name Work puts Work in that spot.
                    String toastMessage = activity
                        .getText(
                                R.string.settings_bookmarks_data_registered_message)
                        .toString()
                        .replace("%%FILE_NAME%%", nameStr);
                    // One Toast is kept on the activity and only its text changes, so quick
                    // repeated saves update a single toast instead of creating new ones.
                    if (activity.toast == null) {
                        activity.toast = Toast.makeText(activity,
                                toastMessage, Toast.LENGTH_SHORT);
                    } else {
                        activity.toast.setText(toastMessage);
                    }
                    activity.toast.show();
                } catch (Throwable e2) {
                    AlertDialog errorDialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.error_dialog_title)
                        .setMessage(R.string.regist_data_failed_error)
                        .setPositiveButton(R.string.dialog_ok,
                                new DismissListener(activity))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create();
                    errorDialog.setCancelable(false);
                    errorDialog.show();
                }
            }
        }
    }
}
