/*
 * Mirror of the move-down handler: it shifts the selected bookmark one place up and updates the
 * selection and the buttons.
 */
package com.veltebex.android.files;

import android.view.View;

class BookmarkMoveUpListener implements View.OnClickListener {

	final BookmarksOrderSettingsActivity activity;

	BookmarkMoveUpListener(BookmarksOrderSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Index 0 cannot move up, so the click is ignored there.
		if (activity.selectedIndex > 0) {
			BookmarkOrderItem currentItem = activity.items.get(activity.selectedIndex);
			activity.items.remove(activity.selectedIndex);
			activity.items.add(activity.selectedIndex - 1, currentItem);
			activity.selectedIndex--;
			activity.adapter.notifyDataSetChanged();
			activity.getListView().setSelection(activity.selectedIndex);
			activity.getListView().requestFocus();
			// At the top only Up is disabled, and Down becomes valid because an item now sits
			// below.
			if (activity.selectedIndex == 0) {
				activity.upButton.setEnabled(false);
			}
			activity.downButton.setEnabled(true);			
		}

	}

}
