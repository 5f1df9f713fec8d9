/*
 * Dialog button handler that deletes one bookmark row by ID through BookmarkDatabase; if anything
 * is thrown on the way, it shows an error dialog whose OK button is wired to
 * DeleteFailedDismissListener.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veltebex.android.files.BookmarkDatabase;

class DeleteDataClickListener2 implements DialogInterface.OnClickListener {

    final MemoImportFileChooserActivity activity;

    /**
     * ID handed to deleteById, fixed at construction, so each confirmation dialog needs its own
     * listener instance.
     */
    private final long memoId;

    DeleteDataClickListener2(final MemoImportFileChooserActivity activity, final long memoId) {
        this.activity = activity;
        this.memoId = memoId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            BookmarkDatabase db = new BookmarkDatabase(this.activity);
            db.deleteById(this.memoId);
        } catch (Throwable e) {
            AlertDialog d = null;
            d = new AlertDialog.Builder(this.activity).setTitle(R.string.error_dialog_title)
                .setMessage(R.string.delete_data_failed_error).setPositiveButton(
                    R.string.dialog_ok, new DeleteFailedDismissListener(this))
                .setIcon(android.R.drawable.ic_dialog_alert).create();
            // Not cancelable, so the back key cannot close it; only the OK button does.
            d.setCancelable(false);
            d.show();
        }
    }

}
