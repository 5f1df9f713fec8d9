/*
 * Button handler for a dialog that holds an EditText. When the IME lock toggle is checked, it
 * hides the soft keyboard from that EditText's window. It then steps back in the menu history with
 * code 121, as JumpCancelListener does on cancel.
 */
package com.veltebex.android.neomemofree;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SoftInputHideListener implements DialogInterface.OnClickListener {

	//--- メンバ変数 -------------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければならないのでローカルに保持しています。
	 */
	final TextEditorActivity activity;
	
	/**
	 * 非表示にするEditText
	 */
	private final EditText editText;

	//--- コンストラクタ ---------------------------------------------------------
	SoftInputHideListener(TextEditorActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	public void onClick(DialogInterface dialog, int id) {
		// IMEの表示を消す。
		if (activity.imeLockButton.isChecked()) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		// Going back happens whether or not the keyboard was hidden.
		activity.showPreviousMenu(121);
	}
	
}
