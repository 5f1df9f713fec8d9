/*
 * UI-thread repeat tick for the up button: moves up one step while the button is still pressed,
 * and cancels and clears the shared autoHideTimer once it is not.
 */
package com.veltebex.android.neomemofree;

class RepeatCheckRunnable implements Runnable {
	final RepeatTimerTask timerTask;

	RepeatCheckRunnable(RepeatTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		if (timerTask.listener.activity.upButton.isPressed()) {
			timerTask.listener.activity.textEditView.moveUp(false, false, false);
		} else {
			if (timerTask.listener.activity.autoHideTimer != null) {
				timerTask.listener.activity.autoHideTimer.cancel();
				timerTask.listener.activity.autoHideTimer = null;
			}
		}
	}
}
