package com.veltebex.android.neomemofree;

import android.view.View;

class EditModeButtonClickListener implements View.OnClickListener {
	final MainActivity activity;

	EditModeButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// toggleEditMode sets the toggle to the new mode itself, so the toggle's own flip is
		// overridden.
		activity.toggleEditMode();
	}
}
