/*
 * Reads a 1-based line number from the dialog's EditText and moves the editor cursor to column 0
 * of that line. Each invalid case opens its own non-cancelable error alert: empty text, a number
 * outside 1 to the line count, or anything that throws while parsing or moving. The OK listener of
 * each alert reopens the jump dialog. The listener passes itself to those OK listeners, which
 * reach the activity through its activity field.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.veltebex.android.util.ErrorFormatter;

class JumpToLineClickListener implements DialogInterface.OnClickListener {

	//--- データメンバ -----------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければならないのでローカルに保持しています。
	 */
	final TextEditorActivity activity;
	private final EditText editText;

	//--- コンストラクタ ---------------------------------------------------------
	JumpToLineClickListener(TextEditorActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	public void onClick(DialogInterface dialog, int id) {
		String strtext = editText.getText().toString();

		if (strtext.length() == 0) {
			// 空文字列
			AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(
					R.string.error_dialog_title).setMessage(
					R.string.texteditor_jump_line_empty_error).setPositiveButton(
					R.string.dialog_ok, new JumpEmptyErrorOkListener(this)).setIcon(
					android.R.drawable.ic_dialog_alert).create();
			// The alert is not cancelable, so the user can leave only through OK, which reopens
			// the jump dialog.
			alertDialog.setCancelable(false);
			alertDialog.show();
		} else {
			int line = activity.textEditView.getLineCount();
			try {
				// parseInt throws on text such as "12a" or on a value beyond int range, and the
				// catch below shows the unjust-line message for it.
				int jump_line = Integer.parseInt(strtext);
				if (jump_line < 1 || jump_line > line) {
					// 行数の範囲外エラー
					AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(
							R.string.error_dialog_title).setMessage(
							R.string.texteditor_jump_line_unjust_error).setPositiveButton(
							R.string.dialog_ok, new JumpRangeErrorOkListener(this)).setIcon(
							android.R.drawable.ic_dialog_alert).create();
					alertDialog.setCancelable(false);
					alertDialog.show();
				} else {
					// IMEの表示を消す。
					if (activity.imeLockButton.isChecked()) {
						// The keyboard is hidden only when the IME lock toggle is checked.
						InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					}

					// カーソル移動
					activity.textEditView.moveCursorTo(jump_line - 1, 0);
				}
			} catch (Throwable tx) {
				// Because Throwable is caught, a failure inside moveCursorTo also ends up here
				// after the formatted error is logged.
				Log.e("NeoMemo Free", ErrorFormatter.format(tx));
				AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(
						R.string.error_dialog_title).setMessage(
						R.string.texteditor_jump_line_unjust_error).setPositiveButton(
						R.string.dialog_ok, new JumpParseErrorOkListener(this)).setIcon(
						android.R.drawable.ic_dialog_alert).create();
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		}
	}
	
}
