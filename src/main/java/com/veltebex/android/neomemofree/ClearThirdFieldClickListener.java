package com.veltebex.android.neomemofree;

import android.view.View;

class ClearThirdFieldClickListener implements View.OnClickListener {
	
	TextEditorFunctionCallSettingsActivity activity;
	
	
	ClearThirdFieldClickListener(TextEditorFunctionCallSettingsActivity act) {
		
		activity = act;
	}
	
	public void onClick(View v) {
		
		activity.flickLeftText.setText(R.string.unspecified);
		
		// Null means no function assigned; the label shows unspecified to match.
		activity.flickLeftSetting = null;
	}
}
