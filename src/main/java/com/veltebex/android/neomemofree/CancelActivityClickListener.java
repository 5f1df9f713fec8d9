/*
 * Cancel button handler for the shortcut key settings screen: sets RESULT_CANCELED and finishes
 * without calling saveShortcutKeys, so the caller learns nothing was confirmed.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class CancelActivityClickListener implements OnClickListener {
	
	final TextEditorShortcutKeySettingsActivity activity;

	CancelActivityClickListener(TextEditorShortcutKeySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
