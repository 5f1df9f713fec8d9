/*
 * Calls saveSettings first, then returns RESULT_OK and finishes. If saveSettings throws, no result
 * is set.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.view.View;

class SaveSettingsListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	SaveSettingsListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View v) {
		activity.saveSettings();

		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
