/*
 * Opens ColorChooserActivity for the editor background color when clicked. The intent carries a
 * localized title, the current background color as the starting value, and a flag that turns alpha
 * on.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.view.View;

import com.veltebex.android.ui.ColorChooserActivity;

class BackgroundColorPickerListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	BackgroundColorPickerListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent(activity.getApplication(), ColorChooserActivity.class);
		intent.putExtra("com.veltebex.android.neomemofree.ColorTitle", activity.getText(R.string.texteditor_settings_background_color)
				.toString());
		intent.putExtra("com.veltebex.android.neomemofree.Color", activity.editorView.getBackColor());
		intent.putExtra("com.veltebex.android.neomemofree.ColorUseAlpha", true);
		// Request code 11 sets this result apart from the other color pickers, which use 10 and 12
		// through 17.
		activity.startActivityForResult(intent, 11);
	}
}
