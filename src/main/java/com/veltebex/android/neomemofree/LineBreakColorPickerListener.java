/*
 * Launches ColorChooserActivity for the line-break mark color. The intent carries the localized
 * title, the editor's current line-break color as the starting value, and alpha turned on.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.view.View;

import com.veltebex.android.ui.ColorChooserActivity;

class LineBreakColorPickerListener implements View.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	LineBreakColorPickerListener(TextEditorViewSettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent(activity.getApplication(), ColorChooserActivity.class);
		intent.putExtra("com.veltebex.android.neomemofree.ColorTitle", activity.getText(
				R.string.texteditor_settings_linebreak_color).toString());
		intent.putExtra("com.veltebex.android.neomemofree.Color", activity.editorView.getLineBreakColor());
		intent.putExtra("com.veltebex.android.neomemofree.ColorUseAlpha", true);
		// Request code 17 is the highest of the shown picker codes, 10 through 17, and is used by
		// no other picker.
		activity.startActivityForResult(intent, 17);
	}
}
