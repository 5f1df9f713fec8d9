/*
 * Click handler that runs the activity's searchNext on each click, whatever view was clicked.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
	final TextEditorActivity activity;

	ToolbarClickListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchNext();
	}
}
