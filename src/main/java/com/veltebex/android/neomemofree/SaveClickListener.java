/*
 * Click handler that calls the activity's replaceNext on every click, whatever view was clicked.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final TextEditorActivity activity;

	SaveClickListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.replaceNext();
	}

}
