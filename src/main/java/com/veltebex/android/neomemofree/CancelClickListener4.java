/*
 * Click handler for the function-call settings screen that closes it with RESULT_CANCELED; the
 * result is set before finish so the caller receives it.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.view.View;

class CancelClickListener4 implements View.OnClickListener {
	
	TextEditorFunctionCallSettingsActivity activity;
	
	
	CancelClickListener4(TextEditorFunctionCallSettingsActivity act) {
		
		activity = act;
	}
	
	public void onClick(View v) {
		
		activity.setResult(Activity.RESULT_CANCELED);
		
		activity.finish();
	}
}
