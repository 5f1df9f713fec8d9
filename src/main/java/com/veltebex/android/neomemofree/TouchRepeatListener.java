/*
 * Drives the undo button. A press starts a Timer that, after 500 ms and then every 100 ms, posts
 * TouchRepeatRunnable to undo again, and release undoes once if the button is still enabled. The
 * timer is kept in the activity's autoHideTimer field.
 */
package com.veltebex.android.neomemofree;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

//リピート用
class TouchRepeatListener implements View.OnTouchListener {
	
	TextEditorActivity activity;
	
	
	TouchRepeatListener(TextEditorActivity act) {
		
		activity = act;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		
		boolean result = false;
		
		switch (event.getAction()) {
			
			case MotionEvent.ACTION_DOWN:
				
				// Cleared on press and set true just before each undo call, whether here or in
				// TouchRepeatRunnable.
				activity.useCursorFlags = false;
				
				if (activity.autoHideTimer != null) {
					
					activity.autoHideTimer.cancel();
				}
				
				activity.autoHideTimer = new Timer();
				
				activity.autoHideTimer.schedule(new TouchRepeatTimerTask(this),
												500L,
												100L);
				
				activity.undoButton.onTouchEvent(event);
				
				result = true;
				
				break;
			
			case MotionEvent.ACTION_UP:
				
				activity.undoButton.reset();
				
				if (activity.autoHideTimer != null) {
					
					activity.autoHideTimer.cancel();
					
					activity.autoHideTimer = null;
				}
				
				// A quick tap undoes only here; a held press undoes on each tick and once more on
				// release.
				if (activity.undoButton.isEnabled()) {
					
					activity.useCursorFlags = true;
					
					activity.textEditView.undo();
				}
				
				result = true;
				
				break;
			
			case MotionEvent.ACTION_CANCEL:
			// Cancel and outside touches stop the repeat without undoing.
			case MotionEvent.ACTION_OUTSIDE:
				
				activity.undoButton.reset();
				
				if (activity.autoHideTimer != null) {
					
					activity.autoHideTimer.cancel();
					
					activity.autoHideTimer = null;
				}
				
				activity.undoButton.onTouchEvent(event);
				
				result = true;
				
				break;
		}
		
		return result;
	}
}
