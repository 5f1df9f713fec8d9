package com.veltebex.android.neomemofree;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
	final MainActivity activity;

	AddButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the editor on a new, empty memo.
		activity.openNewEditor();
	}
}
