/*
 * After each click, sets the cursor button images to match whether the cursor move lock toggle is
 * checked.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class ToggleStateClickListener implements View.OnClickListener {
	final TextEditorActivity activity;

	ToggleStateClickListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setCursorButtonImages(activity.cursorMoveLockButton.isChecked());
	}
}
