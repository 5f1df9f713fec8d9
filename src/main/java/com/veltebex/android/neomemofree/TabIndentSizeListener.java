/*
 * Reads the tab indent size from an EditText when its dialog button is pressed. A valid size is
 * applied to the editor and to the label. Otherwise a non-cancelable error alert is shown, and its
 * OK button reopens dialog 3 through one of three retry listeners.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.veltebex.android.util.ErrorFormatter;

class TabIndentSizeListener implements DialogInterface.OnClickListener {
	final TextEditorViewSettingsActivity activity;
	private final EditText input;

	TabIndentSizeListener(TextEditorViewSettingsActivity settingsActivity, EditText input) {
		this.activity = settingsActivity;
		this.input = input;
	}

	public void onClick(DialogInterface dialog, int which) {
		String s = input.getText().toString();
		// Empty text gets its own message and TabIndentEmptyRetryListener, before any parsing is
		// tried.
		if (s.length() == 0) {
			AlertDialog messageDialog = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title)
					.setMessage(R.string.texteditor_tab_indent_empty_error).setPositiveButton(R.string.dialog_ok,
							new TabIndentEmptyRetryListener(this)).setIcon(android.R.drawable.ic_dialog_alert).create();
			messageDialog.setCancelable(false);
			messageDialog.show();
		} else {
			try {
				int size = Integer.parseInt(s);
				// For example, "0" or "-2" parses but is below 1, so it is rejected here with
				// TabIndentUnjustRetryListener.
				if (size < 1) {
					AlertDialog messageDialog = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title)
							.setMessage(R.string.texteditor_tab_indent_unjust_error).setPositiveButton(R.string.dialog_ok,
									new TabIndentUnjustRetryListener(this)).setIcon(android.R.drawable.ic_dialog_alert)
							.create();
					messageDialog.setCancelable(false);
					messageDialog.show();
				} else {
					// For example, "8" sets the indent to 8, relayouts the editor so the new width
					// takes effect, then shows "8" in the label.
					activity.editorView.setTabIndentSize(size);
					activity.editorView.relayout();
					activity.tabIndentText.setText(String.valueOf(size));
				}
			} catch (Throwable e) {
				// This catch handles text that cannot be parsed, such as "abc" or "99999999999",
				// which is beyond int range. The error is logged, then the alert is shown with the
				// same message as the size-below-1 case but with TabIndentInvalidRetryListener.
				Log.e("NeoMemo Free", ErrorFormatter.format(e));
				AlertDialog messageDialog = new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title)
						.setMessage(R.string.texteditor_tab_indent_unjust_error).setPositiveButton(R.string.dialog_ok,
								new TabIndentInvalidRetryListener(this)).setIcon(android.R.drawable.ic_dialog_alert)
						.create();
				messageDialog.setCancelable(false);
				messageDialog.show();
			}
		}
	}
}
