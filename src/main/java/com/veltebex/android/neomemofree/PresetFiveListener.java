/*
 * Sets marginTarget to 3 before opening dialog 5, so the field already holds 3 when openDialog
 * runs.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class PresetFiveListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	PresetFiveListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		activity.marginTarget = 3;
		activity.openDialog(5);
	}
}
