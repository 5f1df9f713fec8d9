/*
 * Saves the bookmark order shown in BookmarksOrderSettingsActivity. The item list is turned into
 * parallel column arrays and written with a single updateAll call. Display numbers follow list
 * position starting at 1, so three items get 1, 2 and 3.
 */
package com.veltebex.android.files;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.veltebex.android.neomemofree.R;
import com.veltebex.android.util.ErrorFormatter;

class SaveOrderClickListener implements View.OnClickListener {

	final BookmarksOrderSettingsActivity activity;
	
	SaveOrderClickListener(BookmarksOrderSettingsActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View view) {
        try {
            int size = activity.items.size();
            Long[] id = new Long[size];
            String[] name = new String[size];
            String[] filePath = new String[size];
            Long[] iconNo = new Long[size];
            Long[] displayNo = new Long[size];
            
            for (int i = 0; i < size; i++) {
                BookmarkOrderItem item = activity.items.get(i);
                id[i] = item.bookmarkId;
                name[i] = item.name;
                filePath[i] = item.path;
                iconNo[i] = item.iconType;
                displayNo[i] = (long)(i + 1);
            }
            Object[][] list = new Object[][] { id, name, filePath, iconNo, displayNo };
            activity.database.updateAll(list);
        } catch (Throwable t) {
        	Log.e("NeoMemo Free", ErrorFormatter.format(t));
        	Message message = new Message();
        	Bundle bundle = new Bundle();
        	bundle.putString("ErrorMessage", activity.getText(R.string.update_data_failed_error).toString());
        	message.setData(bundle);
        	activity.errorHandler.sendMessage(message);
        }
        // The result is RESULT_OK and the activity finishes whether or not the update succeeded.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
