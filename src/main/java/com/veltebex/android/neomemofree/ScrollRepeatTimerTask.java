/*
 * Timer-thread tick that posts a RepeatReleaseTask to the UI handler, so its work runs on the UI
 * thread.
 */
package com.veltebex.android.neomemofree;

import java.util.TimerTask;

class ScrollRepeatTimerTask extends TimerTask {
	final ScrollRepeatTouchListener listener;

	ScrollRepeatTimerTask(ScrollRepeatTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.uiHandler.post(new RepeatReleaseTask(this));
	}
}
