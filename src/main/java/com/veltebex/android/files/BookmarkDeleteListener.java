/*
 * Deletes the bookmark at the activity's selected row when the confirming dialog button is
 * pressed, then either reloads the list or shows an error dialog.
 */
package com.veltebex.android.files;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veltebex.android.neomemofree.R;

class BookmarkDeleteListener implements DialogInterface.OnClickListener {
	
	final BookmarksSettingsActivity activity;

	BookmarkDeleteListener(BookmarksSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Column 0 of bookmarkData holds the row ids as boxed Long values, indexed by list
		// position.
		long id = (Long)this.activity.bookmarkData[0][this.activity.selectedPosition];
		
		// Any count other than exactly one deleted row, including zero, is treated as a failure.
		if (this.activity.bookmarkDb.deleteById(id) != 1) {
			
			AlertDialog errorDialog = new AlertDialog.Builder(this.activity)
				.setTitle(R.string.error_dialog_title)
				.setMessage(R.string.delete_data_failed_error)
				.setPositiveButton(R.string.dialog_ok, new BookmarkDeleteErrorListener(BookmarkDeleteListener.this))
				.setIcon(android.R.drawable.ic_dialog_alert).create();
			errorDialog.setCancelable(false);
			errorDialog.show();
			
		} else {

			// The old position is passed to the reload so the list selection stays near where it
			// was.
			this.activity.reloadBookmarks(this.activity.selectedPosition);

		}

	}

}
