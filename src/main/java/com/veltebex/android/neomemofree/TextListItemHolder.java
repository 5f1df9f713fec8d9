/*
 * View holder kept in a list row's tag so getView can skip findViewById.
 */
package com.veltebex.android.neomemofree;

import android.widget.TextView;

class TextListItemHolder {
	
	TextEditorActivity activity;
	
	
	TextView textView;
	
	
	TextListItemHolder(TextEditorActivity act) {
		
		activity = act;
	}
}
