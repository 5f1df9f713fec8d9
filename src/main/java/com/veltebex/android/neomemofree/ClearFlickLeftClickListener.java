/*
 * Clears the flick-left entry by showing the unspecified string in flickLeftText and setting the
 * activity's flickLeftSetting to null.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class ClearFlickLeftClickListener implements View.OnClickListener {
	
	TextEditorFunctionCallSettingsActivity activity;
	
	
	ClearFlickLeftClickListener(TextEditorFunctionCallSettingsActivity act) {
		
		activity = act;
	}
	
	public void onClick(View v) {
		
		activity.flickLeftText.setText(R.string.unspecified);
		
		activity.flickLeftSetting = null;
	}
}
