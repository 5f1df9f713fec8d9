/*
 * Repeat step for the right button, posted by SecondaryRepeatTimerTask on each timer tick. While
 * rightButton is still pressed, it moves the cursor right once. Once the button is released, it
 * cancels autoHideTimer and sets it to null, which ends the repeat.
 */
package com.veltebex.android.neomemofree;

/**
 * このクラスでは、TextEditorActivityインスタンスを呼び出します。
 */
class SecondaryRepeatTickTask implements Runnable {

	//--- メンバ変数 -----------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければならないのでローカルに保持します。
	 */
	final SecondaryRepeatTimerTask owner;
	
	//--- コンストラクタ -------------------------------------------------------
	SecondaryRepeatTickTask(SecondaryRepeatTimerTask owner) {
		this.owner = owner;
	}
	
	public void run() {
		if (owner.owner.activity.rightButton.isPressed()) {
			owner.owner.activity.textEditView.moveRight(false, false, false);
		} else {
			// もうボタンから指を離しているので、オートヒィドタイマは停止・解放します。
			if (owner.owner.activity.autoHideTimer != null) {
				owner.owner.activity.autoHideTimer.cancel();
				owner.owner.activity.autoHideTimer = null;
			}
		}
	}
	
}
