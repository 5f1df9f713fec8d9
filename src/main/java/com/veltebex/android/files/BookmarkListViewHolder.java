/*
 * Caches the three child views of one bookmark row so that getView skips repeated findViewById
 * lookups.
 */
package com.veltebex.android.files;

import android.widget.TextView;

class BookmarkListViewHolder {
	
	final BookmarksSettingsActivity activity;

	ImageView iconView;

	TextView nameText;

	TextView pathText;

	BookmarkListViewHolder(BookmarksSettingsActivity activity) {
		this.activity = activity;
	}

}
