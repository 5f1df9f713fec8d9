/*
 * Click handler that calls the activity's replacePrevious on every click; the clicked view is not
 * used.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class RevertClickListener implements View.OnClickListener {
	final TextEditorActivity activity;

	RevertClickListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.replacePrevious();
	}

}
