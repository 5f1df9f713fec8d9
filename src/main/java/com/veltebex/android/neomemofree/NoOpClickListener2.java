/*
 * Dialog button handler with an empty body, for buttons that need nothing beyond the dialog's own
 * dismissal when clicked.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class NoOpClickListener2 implements OnClickListener {

	final TextEditorShortcutKeySettingsListActivity listActivity;

	NoOpClickListener2(TextEditorShortcutKeySettingsListActivity listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
