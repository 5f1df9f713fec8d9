/*
 * Dialog button handler that deletes one stored entry by id through BookmarkDatabase.deleteById,
 * using the file chooser as context. Any Throwable from the deletion is caught and reported in an
 * alert whose OK button uses DeleteErrorFileOkListener.
 */
package com.veltebex.android.files;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veltebex.android.neomemofree.R;

class FileChooserDeleteDataListener implements android.content.DialogInterface.OnClickListener {

	final FileChooserActivity activity;
	private final long fileId;

	FileChooserDeleteDataListener(final FileChooserActivity activity, final long fileId) {
		this.activity = activity;
		this.fileId = fileId;
	}

	@Override
	public void onClick(final DialogInterface dlgInterface, final int which) {
		try {
			new BookmarkDatabase(this.activity).deleteById(this.fileId);
		} catch (final Throwable e) {
			final AlertDialog dlg = new AlertDialog.Builder(this.activity)
					.setTitle(R.string.error_dialog_title)
					.setMessage(R.string.delete_data_failed_error)
					.setPositiveButton(R.string.dialog_ok,
							new DeleteErrorFileOkListener(this))
					.setIcon(android.R.drawable.ic_dialog_alert).create();
			// Not cancelable, so back press or an outside touch cannot close the alert; only OK
			// can.
			dlg.setCancelable(false);
			dlg.show();
		}
	}
}
