/*
 * Timer callback that runs on the Timer's thread and only posts a TouchRepeatRunnable to the UI
 * handler.
 */
package com.veltebex.android.neomemofree;

import java.util.TimerTask;

class TouchRepeatTimerTask extends TimerTask {
	
	TouchRepeatListener owner;
	
	
	TouchRepeatTimerTask(TouchRepeatListener listener) {
		
		owner = listener;
	}
	
	public void run() {
		
		owner.activity.uiHandler.post(new TouchRepeatRunnable(this));
	}
}
