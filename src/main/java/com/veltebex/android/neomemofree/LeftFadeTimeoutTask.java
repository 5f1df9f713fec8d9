package com.veltebex.android.neomemofree;

/**
 * Posted by scheduleFade; runs after the delay on the view's thread.
 */
class LeftFadeTimeoutTask implements Runnable {
	final LeftHandleController owner;

	LeftFadeTimeoutTask(LeftHandleController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		long delay = 4100L;

		if (owner.handle.isTouching()) {
			// the handle is being touched
			// so delay the fade out of the selection handles
			owner.scheduleFade((int)delay);
			return;
		}
		// Setting visible to true stops onHandleDown from rescheduling the fade until
		// onSelectionValid runs again.
		owner.editView.selectMode = false;
		owner.onSelectionInvalid();
		owner.visible = true;
	}
}
