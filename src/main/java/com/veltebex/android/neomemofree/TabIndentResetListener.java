/*
 * Resets the tab indent to 4, relayouts the editor and shows 4 in tabIndentText. The two literals
 * must stay equal.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class TabIndentResetListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	TabIndentResetListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		activity.editorView.setTabIndentSize(4);
		activity.editorView.relayout();
		activity.tabIndentText.setText(String.valueOf(4));
	}
}
