/*
 * Sets the editor background color back to the fixed value -1L, then calls redrawView so the
 * editor repaints with it at once.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class BackgroundColorResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	BackgroundColorResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		activity.editorView.setBackColor(-1L);
		activity.editorView.redrawView();
	}
}
