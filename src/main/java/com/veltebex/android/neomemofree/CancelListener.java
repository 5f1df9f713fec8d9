/*
 * Closes the settings screen with RESULT_CANCELED. Unlike SaveSettingsListener, it never calls
 * saveSettings before finishing.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.view.View;

class CancelListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	CancelListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
