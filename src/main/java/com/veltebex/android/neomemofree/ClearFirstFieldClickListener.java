/*
 * Clears the flick-down entry: its label shows the unspecified string and the activity's
 * flickDownSetting becomes null, despite the class name.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class ClearFirstFieldClickListener implements View.OnClickListener {
	
	TextEditorFunctionCallSettingsActivity activity;
	
	
	ClearFirstFieldClickListener(TextEditorFunctionCallSettingsActivity act) {
		
		activity = act;
	}
	
	public void onClick(View v) {
		
		activity.flickDownText.setText(R.string.unspecified);
		
		activity.flickDownSetting = null;
	}
}
