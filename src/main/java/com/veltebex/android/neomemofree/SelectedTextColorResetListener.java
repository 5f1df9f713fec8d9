/*
 * Sets the selected-text color back to -1L, then calls redrawView. It is the same literal the
 * background reset uses, applied to a different property.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class SelectedTextColorResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	SelectedTextColorResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		activity.editorView.setSelectedTextColor(-1L);
		activity.editorView.redrawView();
	}
}
