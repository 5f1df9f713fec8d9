/*
 * Posts a ReplaceFirstPassPostRunnable with its text to the activity's UI handler, so replacement
 * and insertion run on the UI thread.
 */
package com.veltebex.android.neomemofree;

class ReplaceFirstPassRunnable implements Runnable {
	
	TextEditorActivity activity;
	
	
	private final String text;
	
	ReplaceFirstPassRunnable(TextEditorActivity act, String txt) {
		
		activity = act;
		
		text = txt;
	}
	
	public void run() {
		
		activity.uiHandler.post(new ReplaceFirstPassPostRunnable(this,
																	text));
	}
}
