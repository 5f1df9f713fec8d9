package com.veltebex.android.neomemofree;

import android.view.View;

class LineBreakColorResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	LineBreakColorResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	/**
	 * updateLineBreakPaint must precede redraw so line-break marks use the restored color.
	 */
	public void onClick(View arg0) {
		activity.editorView.setLineBreakColor(-16776961L);
		activity.editorView.updateLineBreakPaint();
		activity.editorView.redraw();
	}
}
