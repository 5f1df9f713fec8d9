/*
 * Handles a choice in the bookmark options list: options 0 and 1 set the mode for
 * BookmarkSaveListener and open dialog 1, and option 2 opens dialog 5.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class BookmarksOptionsListener implements
android.content.DialogInterface.OnClickListener {

	final BookmarksSettingsActivity activity;

	BookmarksOptionsListener(BookmarksSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		
		// Any other index falls through without doing anything.
		switch (which) {
		
		case 0: // Change name / path
			
			this.activity.mode = 1;
			this.activity.openDialog(1);
			break;
			
		case 1: // Register as a new bookmark
			
			this.activity.mode = 2;
			this.activity.openDialog(1);
			break;
			
		case 2:
			
			this.activity.openDialog(5);
			break;
		}
		
	}

}
