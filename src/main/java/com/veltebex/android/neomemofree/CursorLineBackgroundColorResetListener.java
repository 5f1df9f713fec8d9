/*
 * Sets the cursor-line background color back to the fixed value -1510658L, then calls redrawView
 * so the editor shows the restored color.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class CursorLineBackgroundColorResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	CursorLineBackgroundColorResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		activity.editorView.setCursorLineBackColor(-1510658L);
		activity.editorView.redrawView();
	}
}
