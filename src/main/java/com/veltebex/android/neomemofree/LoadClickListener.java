package com.veltebex.android.neomemofree;

import android.view.View;

class LoadClickListener implements View.OnClickListener {
	final TextEditorActivity activity;

	LoadClickListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A click opens the menu dialog; nothing else happens here.
		activity.showMenuDialog(activity.menuRequestCode);
	}

}
