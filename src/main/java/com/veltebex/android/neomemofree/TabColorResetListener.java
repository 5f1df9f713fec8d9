package com.veltebex.android.neomemofree;

import android.view.View;

class TabColorResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	TabColorResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	/**
	 * makeWideSpaceBitmap must run before redrawView, or full-width space marks keep the old color.
	 */
	public void onClick(View arg0) {
		activity.editorView.setTabColor(-5592406L);
		activity.editorView.makeWideSpaceBitmap();
		activity.editorView.redrawView();
	}
}
