/*
 * Moves the selected bookmark one place down in the ordering activity's list and keeps the
 * selection and the buttons in step.
 */
package com.veltebex.android.files;

import android.view.View;

class BookmarkMoveDownListener implements View.OnClickListener {

	final BookmarksOrderSettingsActivity activity;

	BookmarkMoveDownListener(BookmarksOrderSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Does nothing on the last row, so selectedIndex never goes past size minus one.
		if (activity.selectedIndex < activity.items.size() - 1) {
			BookmarkOrderItem currentItem = activity.items.get(activity.selectedIndex);
			activity.items.remove(activity.selectedIndex);
			activity.items.add(activity.selectedIndex + 1, currentItem);
			activity.selectedIndex++;
			activity.adapter.notifyDataSetChanged();
			activity.listView.setSelection(activity.selectedIndex);
			activity.listView.requestFocus();
			// Reaching the end disables Down, and Up is enabled because an item now sits above.
			if (activity.selectedIndex == activity.items.size() - 1) {
				activity.downButton.setEnabled(false);
			}
			activity.upButton.setEnabled(true);			
		}

	}

}
