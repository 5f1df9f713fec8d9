/*
 * Sets the cursor color back to -65536L and calls redrawView, not relayout, as the other color
 * resets do.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class CursorColorResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	CursorColorResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		activity.editorView.setCursorColor(-65536L);
		activity.editorView.redrawView();
	}
}
