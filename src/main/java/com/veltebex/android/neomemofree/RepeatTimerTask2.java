/*
 * Timer task that runs on the Timer's thread and only posts a new RepeatTickTask to the activity's
 * uiHandler, so each cursor move runs on the handler's thread.
 */
package com.veltebex.android.neomemofree;

import java.util.TimerTask;

class RepeatTimerTask2 extends TimerTask {

    //--- データメンバ -----------------------------------------------------------
    /**
     * 親オブジェクト。
     * TextEditorActivityインスタンスにアクセスしなければらないのでローカルに持っています。
     */
    final RepeatTouchListener2 owner;

    //--- コンストラクタ ---------------------------------------------------------
    RepeatTimerTask2(RepeatTouchListener2 owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.uiHandler.post(new RepeatTickTask(this));
    }

}
