/*
 * Cancelling the dialog passes 121 to showPreviousMenu. SoftInputHideListener passes the same
 * code, so both the cancel and that button step back from the same point.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class JumpCancelListener implements DialogInterface.OnCancelListener {

	//--- メンバ変数 -------------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければならいのでローカルに保持します。
	 */
	final TextEditorActivity activity;

	//--- コンストラクタ ---------------------------------------------------------
	JumpCancelListener(TextEditorActivity activity) {
		this.activity = activity;
	}
	
	public void onCancel(DialogInterface dialog) {
		activity.showPreviousMenu(121);
	}
	
}
