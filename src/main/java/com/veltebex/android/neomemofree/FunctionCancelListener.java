/*
 * Cancel listener for a dialog whose handler does nothing; it only keeps the settings activity it
 * was given.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

//処理なし
class FunctionCancelListener implements DialogInterface.OnCancelListener {
	
	TextEditorFunctionCallSettingsActivity activity;
	
	
	FunctionCancelListener(TextEditorFunctionCallSettingsActivity act) {
		
		activity = act;
	}
	
	public void onCancel(DialogInterface dialog) {
	}
}
