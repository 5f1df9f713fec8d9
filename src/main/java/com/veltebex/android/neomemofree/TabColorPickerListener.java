/*
 * Launches ColorChooserActivity for the tab mark color. The intent carries the localized title,
 * the editor's current tab color as the starting value, and alpha turned on.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.view.View;

import com.veltebex.android.ui.ColorChooserActivity;

class TabColorPickerListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	TabColorPickerListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent(activity.getApplication(), ColorChooserActivity.class);
		intent.putExtra("com.veltebex.android.neomemofree.ColorTitle", activity.getText(
				R.string.texteditor_settings_tab_text_color).toString());
		intent.putExtra("com.veltebex.android.neomemofree.Color", activity.editorView.getTabColor());
		intent.putExtra("com.veltebex.android.neomemofree.ColorUseAlpha", true);
		// Request code 16 keeps this result distinct from the other pickers' codes, 10 through 17.
		activity.startActivityForResult(intent, 16);
	}
}
