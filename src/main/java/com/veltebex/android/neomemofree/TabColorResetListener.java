package com.veltebex.android.neomemofree;

import android.view.View;

class TabColorResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	TabColorResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	/**
	 * updateTabPaint must run before redraw, or tabs keep drawing with the old color.
	 */
	public void onClick(View arg0) {
		activity.editorView.setTabColor(-5592406L);
		activity.editorView.updateTabPaint();
		activity.editorView.redraw();
	}
}
