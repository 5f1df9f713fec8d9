/*
 * Touch handler for the right button that mirrors RepeatTouchListener2. A down event posts
 * SecondaryRepeatPressTask for the first step and starts a repeat timer. Up, cancel and outside
 * events stop that timer. Because the timer sits in the shared autoHideTimer field, a new press
 * cancels whatever repeat was running.
 */
package com.veltebex.android.neomemofree;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

/**
 * このクラスでは、TextEditorActivityインスタンスを頻繁に変更します。
 */
class SecondaryRepeatTouchListener implements View.OnTouchListener {

	//--- メンバ変数 ------------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityのインスタンスにアクセスしなければならないのでローカルに保持します。
	 */
	final TextEditorActivity activity;

	//--- コンストラクタ --------------------------------------------------------
	SecondaryRepeatTouchListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {

		boolean result;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// オートヒィドタイマを開始
			activity.uiHandler.post(new SecondaryRepeatPressTask(this));
			if (activity.autoHideTimer != null) {
				activity.autoHideTimer.cancel();
			}
			activity.autoHideTimer = new Timer();
			// The first tick comes after 500 ms and the next ones every 50 ms, each posting one
			// moveRight while rightButton stays pressed.
			activity.autoHideTimer.schedule(new SecondaryRepeatTimerTask(this), 500, 50);
			activity.rightButton.onTouchEvent(event);
			result = true;

			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			// オートヒィドタイマを破棄
			activity.rightButton.reset();
			if (activity.autoHideTimer != null) {
				activity.autoHideTimer.cancel();
				activity.autoHideTimer = null;
			}
			// Forwarding the event lets rightButton track its own pressed state, and
			// SecondaryRepeatTickTask checks that state.
			activity.rightButton.onTouchEvent(event);
			result = true;

			break;

		default:
			// Moves and other actions are not consumed.
			result = false;
			break;
		}
		return result;
	}

}
