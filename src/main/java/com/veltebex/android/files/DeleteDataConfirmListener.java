/*
 * Button handler that deletes one record by its row id through a new BookmarkDatabase, for
 * whichever button it is attached to. Any Throwable from the delete is caught and shown in an
 * error alert that cannot be cancelled, so the user must press its OK button.
 */
package com.veltebex.android.files;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veltebex.android.neomemofree.R;

	class DeleteDataConfirmListener implements DialogInterface.OnClickListener {
		final FileBrowserActivity activity;
		private final long dataId;
		DeleteDataConfirmListener(FileBrowserActivity activity, long dataId) {
			this.activity = activity;
			this.dataId = dataId;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				new BookmarkDatabase(activity).deleteById(dataId);
			} catch(Throwable e){
				// Cannot delete the data
				final AlertDialog alert = new AlertDialog.Builder(activity).
				setTitle(R.string.error_dialog_title).setMessage(R.string.delete_data_failed_error).
				setPositiveButton(R.string.dialog_ok, new ErrorOkClickListener(this)).setIcon(android.R.drawable.ic_dialog_alert).create();
				alert.setCancelable(false);
				alert.show();
			}
		}
	}
