/*
 * Deletes the selected text row when the dialog button is clicked, passing the id from textTable
 * row 0 at selectedPosition to textDb.deleteText. A result of exactly 1 reloads the list at the
 * same position. Any other count shows a non-cancelable error dialog.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.DialogInterface;

class TextDeleteListener implements DialogInterface.OnClickListener {

	final TextSettingsActivity activity;

	TextDeleteListener(TextSettingsActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// テキストを削除する
		long result = activity.textDb.deleteText(((Long) activity.textTable[0][activity.selectedPosition]).longValue());
		if (result != 1) {
			// 失敗
			AlertDialog dia = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title)
					.setMessage(R.string.delete_data_failed_error)
					.setPositiveButton(R.string.dialog_ok, new DeleteErrorDismissListener(this))
					.setIcon(android.R.drawable.ic_dialog_alert).create();
			dia.setCancelable(false);
			dia.show();
		} else {
			activity.reloadList(activity.selectedPosition);
		}
	}

}
