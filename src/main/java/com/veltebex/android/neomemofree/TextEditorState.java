/*
 * Holds an editor activity together with a cursor range whose ends both start at 0.
 */
package com.veltebex.android.neomemofree;

final class TextEditorState {
	
	TextEditorActivity activity;
	
	
	int cursorStart;
	
	int cursorEnd;
	
	TextEditorState(TextEditorActivity act) {
		
		activity = act;
		
		cursorStart = 0;
		
		cursorEnd = 0;
	}
}
