/*
 * Launches ColorChooserActivity to pick the cursor color. It passes the localized title, the
 * editor's current cursor color as the starting value, and alpha turned on.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.view.View;

import com.veltebex.android.ui.ColorChooserActivity;

class CursorColorPickerListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	CursorColorPickerListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent(activity.getApplication(), ColorChooserActivity.class);
		intent.putExtra("com.veltebex.android.neomemofree.ColorTitle", activity.getText(R.string.texteditor_settings_cursor_color)
				.toString());
		intent.putExtra("com.veltebex.android.neomemofree.Color", activity.editorView.getCursorColor());
		intent.putExtra("com.veltebex.android.neomemofree.ColorUseAlpha", true);
		// Request code 12 is unique among the shown color pickers, which use codes 10 through 17.
		activity.startActivityForResult(intent, 12);
	}
}
