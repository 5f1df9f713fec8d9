/*
 * Click handler that opens the activity's menu dialog with searchCode as its argument, on every
 * click.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class InsertClickListener implements View.OnClickListener {
	final TextEditorActivity activity;

	InsertClickListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMenuDialog(activity.searchCode);
	}

}
