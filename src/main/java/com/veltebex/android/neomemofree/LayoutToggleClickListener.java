package com.veltebex.android.neomemofree;

import android.view.View;
import android.widget.LinearLayout;

class LayoutToggleClickListener implements View.OnClickListener {
	private final LinearLayout layout;
	final TextEditorActivity activity;

	LayoutToggleClickListener(
			TextEditorActivity activity,
			LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// The view is settled (its cursor handle hidden) before the layout changes. GONE hides the
		// layout without keeping its space.
		activity.textEditView.prepareAction();
		if (activity.searchToggleButton.isChecked()) {
			// Same dialog id that InsertClickListener opens.
			activity.showMenuDialog(activity.searchCode);
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
	}

}
