/*
 * Reloads all bookmarks from the database into the activity, refreshes the list at the given
 * position, and reports failures through the activity's handler.
 */
package com.veltebex.android.files;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.neomemofree.R;
import com.veltebex.android.util.ErrorFormatter;

class BookmarksLoader implements Runnable {
	
	final BookmarksSettingsActivity activity;

	private final int index;
	
	BookmarksLoader(BookmarksSettingsActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public void run() {
    	try {
			activity.bookmarkData = activity.bookmarkDb.loadAll();
			activity.adapter.notifyDataSetChanged();
			activity.listView.setSelection(index);
			// The action button is enabled only with two or more rows, while null, empty or
			// single-row data disables it.
			activity.actionButton.setEnabled(!(activity.bookmarkData == null || activity.bookmarkData.length == 0 || activity.bookmarkData[0].length <= 1));
    	} catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));

			// After the formatted throwable is logged, the failure is sent as a message so that
			// BookmarksErrorHandler shows the dialog.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("ErrorMessage", activity.getText(R.string.get_data_failed_error).toString());
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
    	}
	}

}
