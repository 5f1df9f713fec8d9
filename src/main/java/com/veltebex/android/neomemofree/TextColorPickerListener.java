/*
 * Launches ColorChooserActivity for the normal text color. The intent carries the localized title,
 * the editor's current text color as the starting value, and alpha turned on.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.view.View;

import com.veltebex.android.ui.ColorChooserActivity;

class TextColorPickerListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	TextColorPickerListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent(activity.getApplication(), ColorChooserActivity.class);
		intent.putExtra("com.veltebex.android.neomemofree.ColorTitle", activity.getText(
				R.string.texteditor_settings_text_color).toString());
		intent.putExtra("com.veltebex.android.neomemofree.Color", activity.editorView.getTextColor());
		intent.putExtra("com.veltebex.android.neomemofree.ColorUseAlpha", true);
		// Request code 10 is the lowest of the shown picker codes, 10 through 17, and no other
		// picker uses it.
		activity.startActivityForResult(intent, 10);
	}
}
