/*
 * Cancelling the dialog asks the activity to step back one menu level with code 122, the same
 * value FindMenuClickListener writes into cursorStart when it records its history entry.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class FindCancelListener implements DialogInterface.OnCancelListener {

	//--- メンバ変数 -------------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければならないのでローカルに保持しています。
	 */
	final TextEditorActivity activity;

	//--- コンストラクタ ---------------------------------------------------------
	FindCancelListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.showPreviousMenu(122);
	}
	
}
