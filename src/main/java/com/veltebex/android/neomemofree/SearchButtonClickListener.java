package com.veltebex.android.neomemofree;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
	final MainActivity activity;

	SearchButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The toggle has already flipped its state before the click. toggleSearchBar flips it
		// itself, as for the menu, so the state before the tap is put back first.
		activity.searchToggle.setChecked(!activity.searchToggle.isChecked());
		activity.toggleSearchBar();
	}
}
