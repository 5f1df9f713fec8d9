/*
 * Handles the save button of the text editor dialog. Empty input shows an error whose OK button
 * reopens the editor. Otherwise the text is stored in activity.inputText, and editMode picks the
 * action: modes 0 and 2 insert a new text, and mode 1 updates the row at selectedPosition using
 * its id and timestamp from textTable. The list reloads after each action unless an error dialog
 * is shown; a thrown error shows a non-cancelable dialog whose OK button reopens dialog 2 through
 * a retry listener.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

class TextSaveClickListener implements DialogInterface.OnClickListener {

	private final EditText textField;
	final TextSettingsActivity activity;

	TextSaveClickListener(TextSettingsActivity act, EditText textEditor) {
		activity = act;
		textField = textEditor;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		String text = textField.getText().toString();
		if (text.length() == 0) {
			AlertDialog dia = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title)
					.setMessage(R.string.texteditor_settings_text_empty_error)
					.setPositiveButton(R.string.dialog_ok, new TextSaveRetryListener(this))
					.setIcon(android.R.drawable.ic_dialog_alert).create();
			// Non-cancelable, so the user must press OK, which reopens the editor through
			// TextSaveRetryListener.
			dia.setCancelable(false);
			dia.show();
		} else {
			// Stored before the switch, so the input stays on the activity even when the save
			// below fails.
			activity.inputText = text;
			switch (activity.editMode) {
				case 0: {
					// テキストを登録する
					try {
						activity.textDb.insertText(text);
						activity.reloadList(activity.selectedPosition);
					} catch (Throwable e) {
						AlertDialog dia = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title)
								.setMessage(R.string.regist_data_failed_error)
								.setPositiveButton(R.string.dialog_ok, new TextRegistRetryListener(this))
								.setIcon(android.R.drawable.ic_dialog_alert).create();
						dia.setCancelable(false);
						dia.show();
					}
				}
				break;
				case 1: {
					// テキストを更新する
					try {
						// Row 0 supplies the id and row 2 the timestamp for updateText; a value
						// that is not a Long would throw here and reach the catch below.
						long pos = (Long) activity.textTable[0][activity.selectedPosition];
						long timestamp = (Long) activity.textTable[2][activity.selectedPosition];
						long result = activity.textDb.updateText(pos, text, timestamp);
						if (result == 1) {
							AlertDialog dia = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title)
									.setMessage(R.string.update_data_failed_error)
									.setPositiveButton(R.string.dialog_ok, new TextUpdateDismissListener(this))
									.setIcon(android.R.drawable.ic_dialog_alert).create();
							dia.setCancelable(false);
							dia.show();
						} else {
							activity.reloadList(activity.selectedPosition);
						}
					} catch (Throwable e) {
						AlertDialog dia = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title)
								.setMessage(R.string.update_data_failed_error)
								.setPositiveButton(R.string.dialog_ok, new TextUpdateRetryListener(this))
								.setIcon(android.R.drawable.ic_dialog_alert).create();
						dia.setCancelable(false);
						dia.show();
					}
				}
				break;
				// Same insert as mode 0; only the retry listener attached on failure differs.
				case 2: {
					// テキストを登録する
					try {
						activity.textDb.insertText(text);
						activity.reloadList(activity.selectedPosition);
					} catch (Throwable e) {
						AlertDialog dia = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title)
								.setMessage(R.string.regist_data_failed_error)
								.setPositiveButton(R.string.dialog_ok, new TextRegistFallbackRetryListener(this))
								.setIcon(android.R.drawable.ic_dialog_alert).create();
						dia.setCancelable(false);
						dia.show();
					}
				}
				break;
			}
		}
	}

}
