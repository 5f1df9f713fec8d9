/*
 * Turns the redo button into a press-and-hold control. On down, a Timer starts ticking after 500
 * ms and then every 100 ms, each tick redoing once. On up, the timer stops and one more redo runs
 * if the button is enabled; cancel and outside only stop the timer.
 */
package com.veltebex.android.neomemofree;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

class LongPressTouchListener implements View.OnTouchListener {
	final TextEditorActivity activity;

	LongPressTouchListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.useCursorFlags = false;
			if (activity.autoHideTimer != null) {
				activity.autoHideTimer.cancel();
			}
			// Any earlier timer is cancelled just above. The autoHideTimer field is shared with
			// the up and down repeat listeners, so a new press replaces whatever timer was
			// running.
			activity.autoHideTimer = new Timer();
			activity.autoHideTimer.schedule(new LongPressTimerTask(this), 500, 100);
	    	activity.redoButton.onTouchEvent(event);
			return true;
		case MotionEvent.ACTION_UP:
			activity.redoButton.reset();
			if (activity.autoHideTimer != null) {
				activity.autoHideTimer.cancel();
				activity.autoHideTimer = null;
			}
			// No redo happens on down, so a tap shorter than 500 ms redoes exactly once, here on
			// release.
			if (activity.redoButton.isEnabled()) {
				activity.useCursorFlags = true;
				activity.textEditView.redo();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			activity.redoButton.reset();
			if (activity.autoHideTimer != null) {
				activity.autoHideTimer.cancel();
				activity.autoHideTimer = null;
			}
	    	activity.redoButton.onTouchEvent(event);
			return true;
		}
		return false;
	}
}
