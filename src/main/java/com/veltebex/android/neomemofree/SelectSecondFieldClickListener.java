/*
 * Sets gestureIndex to 5 before calling showOperationMenu(1), so the menu code runs with that
 * index already in place.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class SelectSecondFieldClickListener implements View.OnClickListener {
	
	TextEditorFunctionCallSettingsActivity activity;
	
	
	SelectSecondFieldClickListener(TextEditorFunctionCallSettingsActivity act) {
		
		activity = act;
	}
	
	public void onClick(View v) {
		
		activity.gestureIndex = 5;
		
		activity.showOperationMenu(1);
	}
}
