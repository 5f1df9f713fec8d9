/*
 * Holds one bookmark's id, name, path and icon type as a row of the reorder screen's list.
 */
package com.veltebex.android.files;

class BookmarkOrderItem {
	
	final BookmarksOrderSettingsActivity activity;

	protected long bookmarkId;
	
	protected String name;
	
	protected String path;
	
	protected long iconType;

	BookmarkOrderItem(BookmarksOrderSettingsActivity activity) {
		this.activity = activity;
	}
	
}
