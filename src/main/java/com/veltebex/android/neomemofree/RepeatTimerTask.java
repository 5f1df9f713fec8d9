/*
 * Timer-thread tick that posts a RepeatCheckRunnable to the UI handler, so the move runs on the UI
 * thread.
 */
package com.veltebex.android.neomemofree;

import java.util.TimerTask;

class RepeatTimerTask extends TimerTask {
	final RepeatTouchListener listener;

	RepeatTimerTask(RepeatTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.uiHandler.post(new RepeatCheckRunnable(this));
	}
}
