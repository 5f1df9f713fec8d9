package com.veltebex.android.neomemofree;

import android.view.View;

class TabColorResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	TabColorResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	/**
	 * makeMarkBitmap must run before redrawView, or tab marks keep drawing with the old color.
	 */
	public void onClick(View arg0) {
		activity.editorView.setTabColor(-5592406L);
		activity.editorView.makeMarkBitmap();
		activity.editorView.redrawView();
	}
}
