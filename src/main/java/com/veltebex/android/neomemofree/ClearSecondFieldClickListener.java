/*
 * Clears the flick-right entry, whatever the class name says: flickRightText shows the unspecified
 * string and the activity's flickRightSetting becomes null.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class ClearSecondFieldClickListener implements View.OnClickListener {
	
	TextEditorFunctionCallSettingsActivity activity;
	
	
	ClearSecondFieldClickListener(TextEditorFunctionCallSettingsActivity act) {
		
		activity = act;
	}
	
	public void onClick(View v) {
		
		activity.flickRightText.setText(R.string.unspecified);
		
		activity.flickRightSetting = null;
	}
}
