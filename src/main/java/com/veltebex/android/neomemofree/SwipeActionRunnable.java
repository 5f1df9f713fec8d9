/*
 * Performs a single cursor step on the UI thread for the direction stored in SwipeTouchListener.
 * That listener posts it once, when a swipe first clears the slop, and SwipeRepeatRunnable handles
 * the held repeats. For each direction, the cursor-move lock button decides between a jump branch
 * and a plain one-step move.
 */
package com.veltebex.android.neomemofree;

import android.view.KeyEvent;

//UIスレッド
class SwipeActionRunnable implements Runnable {
	
	SwipeTouchListener owner;
	
	
	SwipeActionRunnable(SwipeTouchListener touchListener) {
		
		owner = touchListener;
	}
	
	public void run() {
		
		// direction is read when this runs, not when it was posted, so a turn made in between is
		// the one acted on; any other value does nothing.
		switch (owner.direction) {
			
			case KeyEvent.KEYCODE_DPAD_UP:
				
				// With the lock on, the first step jumps to the start or end of the row (of the
				// text for up and down) and then unchecks the lock, so later steps only move.
				if (owner.activity.cursorMoveLockButton.isChecked()) {
					
					// Up and down pass true as the third argument to moveHome and moveEnd, while
					// left and right pass false; setCursorButtonImages(false) follows each unlock.
					owner.activity.textEditView.moveHome(false, false, true);
					
					owner.activity.cursorMoveLockButton.setChecked(false);
					
					owner.activity.setCursorButtonImages(false);
				}
				else {
					
					owner.activity.textEditView.moveUp(false, false, false);
				}
				
				break;
			
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				
				if (owner.activity.cursorMoveLockButton.isChecked()) {
					
					owner.activity.textEditView.moveEnd(false, false, false);
					
					owner.activity.cursorMoveLockButton.setChecked(false);
					
					owner.activity.setCursorButtonImages(false);
				}
				else {
					
					owner.activity.textEditView.moveRight(false, false, false);
				}
				
				break;
			
			case KeyEvent.KEYCODE_DPAD_DOWN:
				
				if (owner.activity.cursorMoveLockButton.isChecked()) {
					
					owner.activity.textEditView.moveEnd(false, false, true);
					
					owner.activity.cursorMoveLockButton.setChecked(false);
					
					owner.activity.setCursorButtonImages(false);
				}
				else {
					
					owner.activity.textEditView.moveDown(false, false, false);
				}
				
				break;
			
			case KeyEvent.KEYCODE_DPAD_LEFT:
				
				if (owner.activity.cursorMoveLockButton.isChecked()) {
					
					owner.activity.textEditView.moveHome(false, false, false);
					
					owner.activity.cursorMoveLockButton.setChecked(false);
					
					owner.activity.setCursorButtonImages(false);
				}
				else {
					
					owner.activity.textEditView.moveLeft(false, false, false);
				}
				
				break;
		}
	}
}
