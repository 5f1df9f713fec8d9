package com.veltebex.android.neomemofree;

class ScrollRepeatRunnable implements Runnable {
	final ScrollRepeatTouchListener listener;

	ScrollRepeatRunnable(ScrollRepeatTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The lock is one-shot: with it on, a press jumps to the end of the text and turns the
		// lock off. Otherwise it moves down one step.
		if (listener.activity.cursorMoveLockButton.isChecked()) {
			listener.activity.textEditView.moveEnd(false, false, true);
			// set the lock state to OFF
			listener.activity.cursorMoveLockButton.setChecked(false);
			listener.activity.setCursorButtonImages(false);
		} else {
			listener.activity.textEditView.moveDown(false, false, false);
		}
	}
}
