/*
 * Makes the down button repeat. A press posts one immediate ScrollRepeatRunnable step, then a
 * Timer ticks every 50 ms after a 500 ms delay. Up, cancel and outside reset the button and stop
 * and clear the timer. Each event is also passed to the button.
 */
package com.veltebex.android.neomemofree;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

class ScrollRepeatTouchListener implements View.OnTouchListener {
	final TextEditorActivity activity;

	ScrollRepeatTouchListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.uiHandler.post(new ScrollRepeatRunnable(this));
			if (activity.autoHideTimer != null) {
				activity.autoHideTimer.cancel();
			}
			// Any earlier timer in the shared autoHideTimer field was cancelled just above, so
			// only one repeat timer runs at a time.
			activity.autoHideTimer = new Timer();
			activity.autoHideTimer.schedule(new ScrollRepeatTimerTask(this), 500, 50);
			activity.downButton.onTouchEvent(event);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			activity.downButton.reset();
			if (activity.autoHideTimer != null) {
				activity.autoHideTimer.cancel();
				activity.autoHideTimer = null;
			}
			activity.downButton.onTouchEvent(event);
			return true;
		}
		return false;
	}
}
