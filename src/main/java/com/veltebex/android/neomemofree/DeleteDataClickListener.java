/*
 * Deletes the bookmark database row with the given id when a dialog button is pressed. If anything
 * is thrown, it shows a non-cancelable error dialog.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veltebex.android.files.BookmarkDatabase;
import com.veltebex.android.files.FileBrowserActivity;

/* package */ class DeleteDataClickListener implements DialogInterface.OnClickListener {
	private final long memoId;

	DeleteDataClickListener(FileBrowserActivity activity, long memoId) {
		this.activity = activity;
		this.memoId = memoId;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		try {
			// A new BookmarkDatabase is created on each click. Because Throwable is caught,
			// failures in construction and in deleteById both end in the same error dialog.
			BookmarkDatabase bookmarkDb = new BookmarkDatabase(activity);
			bookmarkDb.deleteById(memoId);
		} catch (Throwable e) {
			AlertDialog errorDialog = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(R.string.delete_data_failed_error).setPositiveButton(R.string.dialog_ok, new DeleteErrorOkListener(this)).setIcon(android.R.drawable.ic_dialog_alert).create();
			errorDialog.setCancelable(false);
			errorDialog.show();
		}
	}

	final FileBrowserActivity activity;
}
