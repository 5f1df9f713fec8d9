package com.veltebex.android.neomemofree;

import android.view.View;

class MenuButtonClickListener implements View.OnClickListener {
	final MainActivity activity;

	MenuButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Shows the menu dialog (id 1), the same items as the Options menu.
		activity.showSelectDialog(1);
	}
}
