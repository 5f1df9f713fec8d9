/*
 * Cancelling the dialog asks the activity to step back one menu level with code 120, the value
 * OptionsMenuClickListener stores in cursorStart when it records a history entry before opening
 * its dialogs.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class ActionCancelListener implements DialogInterface.OnCancelListener {

	//--- メンバ変数 -------------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければならないのでローカルに保持しています。
	 */
	final TextEditorActivity activity;

	//--- コンストラクタ ---------------------------------------------------------
	ActionCancelListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.showPreviousMenu(120);
	}

}
