/*
 * Launches ColorChooserActivity for the background color of the cursor's line. The intent carries
 * the localized title, the editor's current cursor-line color as the starting value, and alpha
 * turned on.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.view.View;

import com.veltebex.android.ui.ColorChooserActivity;

class CursorLineBackgroundColorPickerListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	CursorLineBackgroundColorPickerListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent(activity.getApplication(), ColorChooserActivity.class);
		intent.putExtra("com.veltebex.android.neomemofree.ColorTitle", activity.getText(
				R.string.texteditor_settings_cursor_line_background_color).toString());
		intent.putExtra("com.veltebex.android.neomemofree.Color", activity.editorView.getCursorLineBackColor());
		intent.putExtra("com.veltebex.android.neomemofree.ColorUseAlpha", true);
		// Request code 13 tells this result apart from the other pickers' codes, 10 through 17.
		activity.startActivityForResult(intent, 13);
	}
}
