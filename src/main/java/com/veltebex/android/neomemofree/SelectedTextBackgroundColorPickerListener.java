/*
 * Launches ColorChooserActivity for the background color of selected text. The intent carries the
 * localized title, the editor's current selection background as the starting value, and alpha
 * turned on.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.view.View;

import com.veltebex.android.ui.ColorChooserActivity;

class SelectedTextBackgroundColorPickerListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	SelectedTextBackgroundColorPickerListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent(activity.getApplication(), ColorChooserActivity.class);
		intent.putExtra("com.veltebex.android.neomemofree.ColorTitle", activity.getText(
				R.string.texteditor_settings_selected_text_background_color).toString());
		intent.putExtra("com.veltebex.android.neomemofree.Color", activity.editorView.getSelectedBackColor());
		intent.putExtra("com.veltebex.android.neomemofree.ColorUseAlpha", true);
		// Request code 15 keeps this result apart from the other color pickers, which use 10
		// through 14, 16 and 17.
		activity.startActivityForResult(intent, 15);
	}
}
