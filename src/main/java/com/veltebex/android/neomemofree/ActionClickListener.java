/*
 * Forwards a click to the activity by passing the current checked state of dragMoveButton to
 * setDragMoveLocked, so the drag-move lock follows that toggle.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	//--- メンバ変数 -------------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * ドラッグ移動の設定を変更しなければならないのでローカルに持っています。
	 */
	final TextEditorActivity activity;

	//--- コンストラクタ ---------------------------------------------------------
	ActionClickListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setDragMoveLocked(activity.dragMoveButton.isChecked(), true);
	}

}
