/*
 * Makes the up button repeat. A press posts one immediate step, then a Timer ticks every 50 ms
 * after 500 ms, moving up while the button stays pressed. Up, cancel and outside reset the button
 * and stop and clear the timer. Each event is also passed to the button.
 */
package com.veltebex.android.neomemofree;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

class RepeatTouchListener implements View.OnTouchListener {
	final TextEditorActivity activity;

	RepeatTouchListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The first step is posted rather than run here. With the cursor move lock on, that
			// step goes to the start of the text instead of moving up.
			activity.uiHandler.post(new RepeatActionRunnable(this));
			if (activity.autoHideTimer != null) {
				activity.autoHideTimer.cancel();
			}
			activity.autoHideTimer = new Timer();
			activity.autoHideTimer.schedule(new RepeatTimerTask(this), 500, 50);

			activity.upButton.onTouchEvent(event);
			return true;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
			activity.upButton.reset();
			if (activity.autoHideTimer != null) {
				activity.autoHideTimer.cancel();
				activity.autoHideTimer = null;
			}
			activity.upButton.onTouchEvent(event);
			return true;
		}
		return false;
	}
}
