/*
 * Timer task whose only job is to post a fresh SecondaryRepeatTickTask to the activity's uiHandler
 * on each tick, which keeps the cursor work off the Timer thread.
 */
package com.veltebex.android.neomemofree;

import java.util.TimerTask;

class SecondaryRepeatTimerTask extends TimerTask {
	
	//--- データメンバ -----------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければらないのでローカルに持っています。
	 */
	final SecondaryRepeatTouchListener owner;
	
	//--- コンストラクタ ---------------------------------------------------------
	SecondaryRepeatTimerTask(SecondaryRepeatTouchListener owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.activity.uiHandler.post(new SecondaryRepeatTickTask(this));
	}

}
