/*
 * One repeat step for the left button, posted to uiHandler by RepeatTimerTask2 on each timer tick.
 * While leftButton is still pressed, it moves the cursor left. Once the button is released, it
 * cancels autoHideTimer and clears the field, which ends the repeat even if no up event arrived.
 */
package com.veltebex.android.neomemofree;

/**
 * このクラスでは、TextEditorActivityインスタンスを呼び出します。
 */
class RepeatTickTask implements Runnable {

    //--- メンバ変数 -----------------------------------------------------------
    /**
     * 親オブジェクト。
     * TextEditorActivityインスタンスにアクセスしなければならないのでローカルに保持します。
     */
    final RepeatTimerTask2 owner;

    //--- コンストラクタ -------------------------------------------------------
    RepeatTickTask(RepeatTimerTask2 owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.owner.activity.leftButton.isPressed()) {
            owner.owner.activity.textEditView.moveLeft(false, false, false);
        } else {
            // もうボタンから指を離しているので、オートヒィドタイマは停止・解放します。
            if (owner.owner.activity.autoHideTimer != null) {
                owner.owner.activity.autoHideTimer.cancel();
                owner.owner.activity.autoHideTimer = null;
            }
        }
    }

}
