package com.veltebex.android.neomemofree;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
	final MainActivity activity;

	SearchButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The toggle has already flipped its state before the click, so this follows the new
		// state: checked opens the search bar, unchecked closes it and clears the search text.
		if (activity.searchToggle.isChecked()) {
			activity.searchBar.setVisibility(View.VISIBLE);
			activity.searchInput.requestFocus();
		} else {
			activity.searchBar.setVisibility(View.GONE);
			activity.searchInput.setText("");
		}
	}
}
