package com.veltebex.android.neomemofree;

import android.view.View;

class ClearButtonClickListener implements View.OnClickListener {
	final MainActivity activity;

	ClearButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Empties the search text; SearchTextWatcher then lists all memos again.
		activity.searchInput.setText("");
	}
}
