/*
 * Runs on the UI thread at each repeat tick. While the redo button is enabled it redoes once more;
 * otherwise it resets the button and cancels and clears the shared autoHideTimer.
 */
package com.veltebex.android.neomemofree;

class LongPressRunnable implements Runnable {
	final LongPressTimerTask task;

	LongPressRunnable(LongPressTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.listener.activity.redoButton.isEnabled()) {
			task.listener.activity.useCursorFlags = true;
			task.listener.activity.textEditView.redo();
		} else {
			task.listener.activity.redoButton.reset();
			if (task.listener.activity.autoHideTimer != null) {
				task.listener.activity.autoHideTimer.cancel();
				task.listener.activity.autoHideTimer = null;
			}
		}
	}
}
