/*
 * Click handler that runs the activity's replaceAll on every click, whatever view was clicked.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class DiscardClickListener implements View.OnClickListener {
	final TextEditorActivity activity;

	DiscardClickListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.replaceAll();
	}
}
