/*
 * Timer callback that runs on the Timer's thread and only posts a SwipeRepeatRunnable to the UI
 * handler.
 */
package com.veltebex.android.neomemofree;

import java.util.TimerTask;

class SwipeRepeatTimerTask extends TimerTask {
	
	SwipeTouchListener owner;
	
	
	SwipeRepeatTimerTask(SwipeTouchListener touchListener) {
		
		owner = touchListener;
	}
	
	public void run() {
		
		owner.activity.uiHandler.post(new SwipeRepeatRunnable(this));
	}
}
