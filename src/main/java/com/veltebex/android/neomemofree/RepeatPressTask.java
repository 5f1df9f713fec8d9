/*
 * Runs the first step when the left button is pressed. If cursorMoveLockButton is checked, it
 * calls moveHome once, unchecks the lock and refreshes the button images. Otherwise it moves the
 * cursor left once.
 */
package com.veltebex.android.neomemofree;

/**
 * このクラスでは、TextEditorActivityインスタンスを呼び出します。
 */
class RepeatPressTask implements Runnable {

	//--- メンバ変数 -----------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければならないのでローカルに保持します。
	 */
	final RepeatTouchListener2 owner;
	
	//--- コンストラクタ -------------------------------------------------------
	RepeatPressTask(RepeatTouchListener2 owner) {
		this.owner = owner;
	}
	
	public void run() {
		if (owner.activity.cursorMoveLockButton.isChecked()) {
			owner.activity.textEditView.moveHome(false, false, false);
			// Once the lock is unchecked, the next press takes the moveLeft branch.
			owner.activity.cursorMoveLockButton.setChecked(false);
			owner.activity.setCursorButtonImages(false);
		} else {
			owner.activity.textEditView.moveLeft(false, false, false);
		}
	}
	
}
