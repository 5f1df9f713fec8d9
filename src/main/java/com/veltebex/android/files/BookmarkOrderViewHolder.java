/*
 * Caches a reorder row's check icon, file icon and two text views, and BookmarkOrderAdapter stores
 * it as the row view's tag.
 */
package com.veltebex.android.files;

import android.widget.TextView;

class BookmarkOrderViewHolder {

	final BookmarksOrderSettingsActivity activity;

	protected com.veltebex.android.ui.ImageView checkIcon;

	protected ImageView fileIcon;

	protected TextView nameText;

	protected TextView pathText;

	BookmarkOrderViewHolder(BookmarksOrderSettingsActivity activity) {
		this.activity = activity;
	}
	
}
