/*
 * UI-thread repeat tick. It undoes once while the undo button is enabled; otherwise it resets the
 * button and stops the shared timer, ending the repeat.
 */
package com.veltebex.android.neomemofree;

//UIスレッド
class TouchRepeatRunnable implements Runnable {
	
	TouchRepeatTimerTask owner;
	
	
	TouchRepeatRunnable(TouchRepeatTimerTask timerTask) {
		
		owner = timerTask;
	}
	
	public void run() {
		
		if (owner.owner.activity.undoButton.isEnabled()) {
			
			owner.owner.activity.useCursorFlags = true;
			
			owner.owner.activity.textEditView.undo();
		}
		else {
			
			owner.owner.activity.undoButton.reset();
			
			if (owner.owner.activity.autoHideTimer != null) {
				
				owner.owner.activity.autoHideTimer.cancel();
				
				owner.owner.activity.autoHideTimer = null;
			}
		}
	}
}
