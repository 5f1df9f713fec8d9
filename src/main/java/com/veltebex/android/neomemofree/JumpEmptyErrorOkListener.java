/*
 * OK handler for the empty-input alert. It reaches the activity through the owner and reopens the
 * jump-line dialog with showMenuDialog(jumpLineCode), so the user can type a line number again.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class JumpEmptyErrorOkListener implements DialogInterface.OnClickListener {

	//--- メンバ変数 -------------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * JumpToLineClickListenerインスタンスを直接呼び出さなければならないのでローカルに保持します。
	 */
	final JumpToLineClickListener owner;
	
	//--- コンストラクタ ---------------------------------------------------------
	JumpEmptyErrorOkListener(JumpToLineClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		owner.activity.showMenuDialog(owner.activity.jumpLineCode);
	}
	
}
