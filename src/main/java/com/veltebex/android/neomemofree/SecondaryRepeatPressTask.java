/*
 * Runs the first step when the right button is pressed. If cursorMoveLockButton is checked, it
 * calls moveEnd once, unchecks the lock and refreshes the button images with
 * setCursorButtonImages(false). Otherwise it moves the cursor right once.
 */
package com.veltebex.android.neomemofree;

/**
 * このクラスでは、TextEditorActivityインスタンスを呼び出します。
 */
class SecondaryRepeatPressTask implements Runnable {

	//--- メンバ変数 -----------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければならないのでローカルに保持します。
	 */
	final SecondaryRepeatTouchListener owner;
	
	//--- コンストラクタ -------------------------------------------------------
	SecondaryRepeatPressTask(SecondaryRepeatTouchListener owner) {
		this.owner = owner;
	}
	
	public void run() {
		if (owner.activity.cursorMoveLockButton.isChecked()) {
			owner.activity.textEditView.moveEnd(false, false, false);
			owner.activity.cursorMoveLockButton.setChecked(false);
			owner.activity.setCursorButtonImages(false);
		} else {
			owner.activity.textEditView.moveRight(false, false, false);
		}
	}
	
}
