/*
 * Sets gestureIndex to 4 before calling showOperationMenu(1), so the menu code runs with that
 * index already in place.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class SelectFirstFieldClickListener implements View.OnClickListener {
	
	TextEditorFunctionCallSettingsActivity activity;
	
	
	SelectFirstFieldClickListener(TextEditorFunctionCallSettingsActivity act) {
		
		activity = act;
	}
	
	public void onClick(View v) {
		
		activity.gestureIndex = 4;
		
		activity.showOperationMenu(1);
	}
}
