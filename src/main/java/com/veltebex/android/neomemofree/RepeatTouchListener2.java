/*
 * Touch handler that turns a press on the left button into an immediate step plus auto-repeat. The
 * timer is kept in the activity's shared autoHideTimer field, so starting one here cancels any
 * repeat another button started. Up, cancel and outside events all stop the timer and clear the
 * field.
 */
package com.veltebex.android.neomemofree;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

/**
 * このクラスでは、TextEditorActivityインスタンスを頻繁に変更します。
 */
class RepeatTouchListener2 implements View.OnTouchListener {

	//--- メンバ変数 ------------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityのインスタンスにアクセスしなければならないのでローカルに保持します。
	 */
	final TextEditorActivity activity;

	//--- コンストラクタ --------------------------------------------------------
	RepeatTouchListener2(TextEditorActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * onTouchEventへのディスパッチと同時に、もし単押しイベントなら初回のカーソル移動と、
	 * 連続カーソル移動のためのオートヒィドタイマーの開始を行う。
	 */
	public boolean onTouch(View v, MotionEvent event) {

		boolean result;
		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// オートヒィドタイマを開始
				activity.uiHandler.post(new RepeatPressTask(this));
				// The old timer is cancelled first, because only replacing the field would leave
				// its thread posting steps.
				if (activity.autoHideTimer != null) {
					activity.autoHideTimer.cancel();
				}
				activity.autoHideTimer = new Timer();
				// A 500 ms delay and then a 50 ms period: holding for one second gives the first
				// step plus about eleven repeats.
				activity.autoHideTimer.schedule(new RepeatTimerTask2(this), 500, 50);
				activity.leftButton.onTouchEvent(event);
				result = true;
				
				break;
				
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            	// オートヒィドタイマを破棄
            	activity.leftButton.reset();
				if (activity.autoHideTimer != null) {
					activity.autoHideTimer.cancel();
					activity.autoHideTimer = null;
				}
				// Forwarding the event to leftButton keeps its pressed state in step with the
				// finger, and RepeatTickTask reads that state.
				activity.leftButton.onTouchEvent(event);
				result = true;
				
				break;
				
			// Moves and other actions are not consumed.
			default:
				result = false;
				break;
		}
		return result;
	}

}
