/*
 * Launches ColorChooserActivity for the color of selected text. The intent carries the localized
 * title, the editor's current selected-text color as the starting value, and alpha turned on.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.view.View;

import com.veltebex.android.ui.ColorChooserActivity;

class SelectedTextColorPickerListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	SelectedTextColorPickerListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent(activity.getApplication(), ColorChooserActivity.class);
		intent.putExtra("com.veltebex.android.neomemofree.ColorTitle", activity.getText(
				R.string.texteditor_settings_selected_text_color).toString());
		intent.putExtra("com.veltebex.android.neomemofree.Color", activity.editorView.getSelectedTextColor());
		intent.putExtra("com.veltebex.android.neomemofree.ColorUseAlpha", true);
		// Request code 14 separates this result from the other pickers, which use 10 through 13
		// and 15 through 17.
		activity.startActivityForResult(intent, 14);
	}
}
