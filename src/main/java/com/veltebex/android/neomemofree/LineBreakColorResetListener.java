package com.veltebex.android.neomemofree;

import android.view.View;

class LineBreakColorResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	LineBreakColorResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	/**
	 * makeLineBreakBitmap must precede redrawView so line-break marks use the restored color.
	 */
	public void onClick(View arg0) {
		activity.editorView.setLineBreakColor(-16776961L);
		activity.editorView.makeLineBreakBitmap();
		activity.editorView.redrawView();
	}
}
