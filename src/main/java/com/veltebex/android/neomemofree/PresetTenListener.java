/*
 * Opens the activity's dialog 10 on click. Unlike PresetFiveListener, it does not set
 * marginTarget.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class PresetTenListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	PresetTenListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		activity.openDialog(10);
	}
}
