/*
 * Click handler that runs the activity's searchPrevious on each click, whatever view was clicked.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener {
	final TextEditorActivity activity;

	ShowMenuClickListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchPrevious();
	}
}
