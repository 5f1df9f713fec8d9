/*
 * Confirm button handler for the shortcut key settings screen: saves the shortcut keys, then
 * returns RESULT_OK and finishes.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class ConfirmActivityClickListener implements OnClickListener {
	
	final TextEditorShortcutKeySettingsActivity activity;

	ConfirmActivityClickListener(TextEditorShortcutKeySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Saving runs first, so RESULT_OK is only set after saveShortcutKeys returns.
		activity.saveShortcutKeys();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
