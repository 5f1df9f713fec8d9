/*
 * Repeat step for a held swipe. It runs on the UI thread and moves the cursor one position in the
 * listener's current direction, reached through the timer task's owner. Unlike
 * SwipeActionRunnable, it ignores the cursor-move lock.
 */
package com.veltebex.android.neomemofree;

import android.view.KeyEvent;

//UIスレッド
class SwipeRepeatRunnable implements Runnable {
	
	SwipeRepeatTimerTask owner;
	
	
	SwipeRepeatRunnable(SwipeRepeatTimerTask touchListener) {
		
		owner = touchListener;
	}
	
	public void run() {
		
		switch (owner.owner.direction) {
			
			case KeyEvent.KEYCODE_DPAD_UP:
				
				owner.owner.activity.textEditView.moveUp(false, false, false);
				
				break;
			
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				
				owner.owner.activity.textEditView.moveRight(false, false, false);
				
				break;
			
			case KeyEvent.KEYCODE_DPAD_DOWN:
				
				owner.owner.activity.textEditView.moveDown(false, false, false);
				
				break;
			
			case KeyEvent.KEYCODE_DPAD_LEFT:
				
				owner.owner.activity.textEditView.moveLeft(false, false, false);
				
				break;
		}
	}
}
