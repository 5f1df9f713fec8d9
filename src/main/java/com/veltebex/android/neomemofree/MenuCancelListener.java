/*
 * Cancelling the dialog clears the activity's whole menu history. The other cancel listeners
 * instead pass a code to showPreviousMenu to step back one level.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class MenuCancelListener implements DialogInterface.OnCancelListener {

	//--- メンバ変数 -------------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければならないのでローカルに保持しています。
	 */
	final TextEditorActivity activity;

	//--- コンストラクタ ---------------------------------------------------------
	MenuCancelListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.clearMenuHistory();
	}
	
}
