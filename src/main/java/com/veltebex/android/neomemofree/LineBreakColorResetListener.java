package com.veltebex.android.neomemofree;

import android.view.View;

class LineBreakColorResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	LineBreakColorResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	/**
	 * makeCursorBitmap must precede redrawView so line-break marks use the restored color.
	 */
	public void onClick(View arg0) {
		activity.editorView.setLineBreakColor(-16776961L);
		activity.editorView.makeCursorBitmap();
		activity.editorView.redrawView();
	}
}
