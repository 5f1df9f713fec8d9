/*
 * Opens dialog 3, which is the same dialog the three tab-indent retry listeners reopen after an
 * input error.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class PresetThreeListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	PresetThreeListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		activity.openDialog(3);
	}
}
