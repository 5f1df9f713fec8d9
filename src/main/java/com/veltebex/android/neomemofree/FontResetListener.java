/*
 * Restores the default font by clearing the custom font path and choosing font number 2. The
 * typeface is applied before relayout so the new layout measures with it.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class FontResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	FontResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		activity.editorView.setFontPath(null);
		activity.editorView.setFontNo(2);
		activity.editorView.applyTypeface();
		// Label index 2 must match the font number set above.
		activity.fontPathText.setText(activity.fontLabels[2]);
		activity.editorView.relayout();
	}
}
