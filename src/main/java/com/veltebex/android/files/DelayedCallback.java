/*
 * Sleeps 300 ms on whatever thread runs it, then asks the activity to start a background refresh
 * unless cancelled was set in the meantime. An interruption or any error ends it quietly.
 */
package com.veltebex.android.files;

public class DelayedCallback implements Runnable {
    public volatile boolean cancelled;
    final FileBrowserActivity activity;
    
    public DelayedCallback(FileBrowserActivity activity) {
    	this.activity = activity;
        this.cancelled = false;
    }
    
    @Override
    public void run() {
        try {
			Thread.sleep(300);
			
	        if (! cancelled) {
	        	activity.startBackgroundRefresh();
			}
		} catch (Throwable t) {
		}
    }
}
