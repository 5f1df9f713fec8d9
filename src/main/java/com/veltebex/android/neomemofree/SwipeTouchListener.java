/*
 * Turns drags on a view into cursor steps in the text editor. Each move more than 10 pixels past
 * the last anchor picks the dominant direction. The first such move posts a SwipeActionRunnable
 * and starts a Timer, whose SwipeRepeatTimerTask repeats the step after 500 ms and then every 50
 * ms, reading the shared direction field each time. Lifting or cancelling the touch stops the
 * timer, which lives in the activity's autoHideTimer field, also used by TouchRepeatListener.
 */
package com.veltebex.android.neomemofree;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

class SwipeTouchListener implements View.OnTouchListener {
	
	TextEditorActivity activity;
	
	
	private float lastX;
	
	private float lastY;
	
	private final float touchSlop;
	
	int direction;
	
	SwipeTouchListener(TextEditorActivity act) {
		
		activity = act;
		
		lastX = -1.0f;
		
		lastY = -1.0f;
		
		touchSlop = 10.0f;
		
		direction = KeyEvent.KEYCODE_DPAD_UP;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		
		boolean result = false;
		
		// While the editor locks drag moves, any running repeat is stopped and the event is not
		// consumed.
		if (activity.textEditView.isDragMoveLocked()) {
			
			if (activity.autoHideTimer != null) {
				
				activity.autoHideTimer.cancel();
				
				activity.autoHideTimer = null;
			}
			
			return result;
		}
		
		float currentX = event.getX();
		
		float currentY = event.getY();
		
		switch (event.getAction()) {
			
			case MotionEvent.ACTION_DOWN:
				
				if (activity.toast != null) {
					
					activity.toast.cancel();
				}
				
				lastX = currentX;
				
				lastY = currentY;
				
				result = true;
				
				break;
			
			case MotionEvent.ACTION_MOVE:
				
				int   lastDirection = direction;
				
				// Example: anchor (100,100) and touch at (125,105) give X1=15, X2=-35, Y1=-5 and
				// Y2=-15, so the direction is RIGHT with newValue 15. At (105,104) the best is
				// X1=-5, so nothing moves. Ties favour the vertical direction.
				float valueX1 = (currentX - (lastX + touchSlop));
				
				float valueX2 = ((lastX - touchSlop) - currentX);
				
				float valueY1 = (currentY - (lastY + touchSlop));
				
				float valueY2 = ((lastY - touchSlop) - currentY);
				
				float newValue = valueX1;
				
				// 移動量が最大の方向を採用する
				if (valueX1 > valueX2) {
					
					if (valueY1 > valueY2) {
						
						if (valueX1 > valueY1) {
							
							direction = KeyEvent.KEYCODE_DPAD_RIGHT;
						}
						else {
							
							newValue = valueY1;
							
							direction = KeyEvent.KEYCODE_DPAD_DOWN;
						}
					}
					else {
						
						if (valueX1 > valueY2) {
							
							direction = KeyEvent.KEYCODE_DPAD_RIGHT;
						}
						else {
							
							newValue = valueY2;
							
							direction = KeyEvent.KEYCODE_DPAD_UP;
						}
					}
				}
				else {
					
					if (valueY1 > valueY2) {
						
						if (valueX2 > valueY1) {
							
							newValue = valueX2;
							
							direction = KeyEvent.KEYCODE_DPAD_LEFT;
						}
						else {
							
							newValue = valueY1;
							
							direction = KeyEvent.KEYCODE_DPAD_DOWN;
						}
					}
					else {
						
						if (valueX2 > valueY2) {
							
							newValue = valueX2;
							
							direction = KeyEvent.KEYCODE_DPAD_LEFT;
						}
						else {
							
							newValue = valueY2;
							
							direction = KeyEvent.KEYCODE_DPAD_UP;
						}
					}
				}
				
				// Only moves beyond the slop re-anchor and act, but direction is updated either
				// way, so a running timer follows even small turns.
				if (newValue >= 0.0f) {
					
					lastX = currentX;
					
					lastY = currentY;
					
					// Only the first qualifying move of a swipe starts a timer; later ones just
					// move the anchor and change direction.
					if (activity.autoHideTimer == null) {
						
						activity.uiHandler.post(new SwipeActionRunnable(this));
						
						if (activity.autoHideTimer != null) {
							
							activity.autoHideTimer.cancel();
						}
						
						activity.autoHideTimer = new Timer();
						
						activity.autoHideTimer.schedule(new SwipeRepeatTimerTask(this),
														500L,
														50L);
					}
				}
				
				result = true;
				
				break;
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				
				if (activity.autoHideTimer != null) {
					
					activity.autoHideTimer.cancel();
					
					activity.autoHideTimer = null;
				}
				
				break;
		}
		
		return result;
	}
}
