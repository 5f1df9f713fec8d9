/*
 * Closes the help list activity when the attached view is clicked.
 */
package com.veltebex.android.ui;

import android.view.View;

class HelpListCloseListener implements View.OnClickListener {

	final HelpListActivity activity;

	HelpListCloseListener(final HelpListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}

}
