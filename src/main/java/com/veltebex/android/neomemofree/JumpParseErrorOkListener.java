/*
 * OK handler for the alert shown when parsing or moving throws. It reaches the activity through
 * the owner and reopens the jump-line dialog with showMenuDialog(jumpLineCode) so a number can be
 * entered again.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class JumpParseErrorOkListener implements DialogInterface.OnClickListener {

	//--- メンバ変数 -------------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * JumpToLineClickListenerインスタンスを直接呼び出さなければならないのでローカルに保持します。
	 */
	final JumpToLineClickListener owner;
	
	//--- コンストラクタ ---------------------------------------------------------
	JumpParseErrorOkListener(JumpToLineClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		owner.activity.showMenuDialog(owner.activity.jumpLineCode);
	}
	
}
