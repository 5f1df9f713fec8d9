/*
 * Dialog button handler for the settings screen whose body is empty. The AlertDialog dismisses
 * itself on the click.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class SettingsDialogDismissListener implements DialogInterface.OnClickListener {
	final TextEditorViewSettingsActivity activity;

	SettingsDialogDismissListener(TextEditorViewSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
