/*
 * Empty dialog button handler for the settings screen. Clicking only lets the AlertDialog close as
 * it does by default.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class SettingsDismissListener implements DialogInterface.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	SettingsDismissListener(TextEditorViewSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
