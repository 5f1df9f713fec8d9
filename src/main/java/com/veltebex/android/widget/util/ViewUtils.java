package com.veltebex.android.widget.util;

import android.widget.AbsListView;

/**
 * Helpers for list views.
 */
public class ViewUtils {

	/**
	 * Scrolls the list so that its selected item is visible.
	 */
	public static void scrollToSelection(AbsListView listView) {
		int position = listView.getSelectedItemPosition();
		if (position != AbsListView.INVALID_POSITION) {
			listView.setSelection(position);
		}
	}
}
