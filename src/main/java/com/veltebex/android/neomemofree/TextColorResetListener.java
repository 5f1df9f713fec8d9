/*
 * Sets the text color back to -16777216L and calls redrawView, which is enough for the color
 * resets shown here.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class TextColorResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	TextColorResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		activity.editorView.setTextColor(-16777216L);
		activity.editorView.redrawView();
	}
}
