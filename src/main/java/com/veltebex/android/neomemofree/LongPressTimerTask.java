/*
 * Timer-thread tick that posts a LongPressRunnable to the UI handler, so the redo runs on the UI
 * thread.
 */
package com.veltebex.android.neomemofree;

import java.util.TimerTask;

class LongPressTimerTask extends TimerTask {
	final LongPressTouchListener listener;

	LongPressTimerTask(LongPressTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.uiHandler.post(new LongPressRunnable(this));
	}
}
