/*
 * Posts a ReplaceFourthPassPostRunnable with its text to the activity's UI handler, so replacement
 * and insertion run on the UI thread.
 */
package com.veltebex.android.neomemofree;

class ReplaceFourthPassRunnable implements Runnable {
	
	TextEditorActivity activity;
	
	
	private final String text;
	
	ReplaceFourthPassRunnable(TextEditorActivity act, String txt) {
		
		activity = act;
		
		text = txt;
	}
	
	public void run() {
		
		activity.uiHandler.post(new ReplaceFourthPassPostRunnable(this,
																	text));
	}
}
