/*
 * Resets the right margin to 8, relayouts the editor and shows 8 in marginRightText. The two
 * literals must change together.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class RightMarginResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	RightMarginResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		activity.editorView.setRightMarginSize(8);
		activity.editorView.relayout();
		activity.marginRightText.setText(String.valueOf(8));
	}
}
