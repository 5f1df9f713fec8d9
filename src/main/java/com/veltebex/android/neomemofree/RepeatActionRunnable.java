package com.veltebex.android.neomemofree;

class RepeatActionRunnable implements Runnable {
	final RepeatTouchListener listener;

	RepeatActionRunnable(RepeatTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The lock is one-shot: with it on, a press jumps to the start of the text and turns the
		// lock off. Otherwise it moves up one step.
		if (listener.activity.cursorMoveLockButton.isChecked()) {
			// toggle state of cursorMoveLock is ON
			listener.activity.textEditView.moveHome(false, false, true);
			// set the lock state to OFF
			listener.activity.cursorMoveLockButton.setChecked(false);
			listener.activity.setCursorButtonImages(false);
		} else {
			// toggle state of cursorMoveLock is OFF
			listener.activity.textEditView.moveUp(false, false, false);
		}
	}
}
