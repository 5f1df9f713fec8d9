/*
 * Button listener whose click handler is empty; the dialog just closes in the usual way.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class TextSettingsDismissListener implements DialogInterface.OnClickListener {

	final TextSettingsActivity activity;

	TextSettingsDismissListener(TextSettingsActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}

}
