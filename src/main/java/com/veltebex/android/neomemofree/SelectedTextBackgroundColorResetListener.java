/*
 * Sets the selected-text background color back to the fixed value -13474561L, then calls
 * redrawView so the new color shows at once.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class SelectedTextBackgroundColorResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	SelectedTextBackgroundColorResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		activity.editorView.setSelectedBackColor(-13474561L);
		activity.editorView.redrawView();
	}
}
