/*
 * OK handler for the out-of-range line alert. It reaches the activity through the owner and
 * reopens the jump-line dialog with showMenuDialog(jumpLineCode) so another line number can be
 * entered.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class JumpRangeErrorOkListener implements DialogInterface.OnClickListener {

	//--- メンバ変数 -------------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * JumpToLineClickListenerインスタンスを直接呼び出さなければならないのでローカルに保持します。
	 */
	final JumpToLineClickListener owner;
	
	//--- コンストラクタ ---------------------------------------------------------
	JumpRangeErrorOkListener(JumpToLineClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		owner.activity.showMenuDialog(owner.activity.jumpLineCode);
	}
	
}
