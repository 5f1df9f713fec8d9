/*
 * Repeat step for the down button. While downButton is still pressed, it moves the cursor down
 * once. After release, it cancels the shared autoHideTimer and sets it to null, so no further
 * steps are scheduled.
 */
package com.veltebex.android.neomemofree;

/**
 * このクラスでは、TextEditorActivityインスタンスを呼び出します。
 */
class RepeatReleaseTask implements Runnable {

	//--- メンバ変数 -----------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければならないのでローカルに保持します。
	 */
	final ScrollRepeatTimerTask owner;
	
	//--- コンストラクタ -------------------------------------------------------
	RepeatReleaseTask(ScrollRepeatTimerTask owner) {
		this.owner = owner;
	}
	
	public void run() {
		if (owner.listener.activity.downButton.isPressed()) {
			owner.listener.activity.textEditView.moveDown(false, false, false);
		} else {
			// もうボタンから指を離しているので、オートヒィドタイマは停止・解放します。
			if (owner.listener.activity.autoHideTimer != null) {
				owner.listener.activity.autoHideTimer.cancel();
				owner.listener.activity.autoHideTimer = null;
			}
		}
	}
	
}
