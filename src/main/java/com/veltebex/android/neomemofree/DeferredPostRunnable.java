/*
 * When run, posts a TextSharer holding the stored string to the activity's handler instead of
 * sharing directly.
 */
package com.veltebex.android.neomemofree;

class DeferredPostRunnable implements Runnable {
	private final String value;
	final MainActivity activity;

	DeferredPostRunnable(MainActivity act, String v) {
		activity = act;
		value = v;
	}

	@Override
	public void run() {
		activity.handler.post(new TextSharer(this, value));
	}
}
