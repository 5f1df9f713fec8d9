package com.veltebex.android.files;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// Handles the item picked in the options list dialog: the first opens dialog 30,
// the second opens the bookmark settings screen.
class OptionsItemClickListener implements AdapterView.OnItemClickListener {
    final FileBrowserActivity activity;
    private final AlertDialog dialogRef;

    OptionsItemClickListener(FileBrowserActivity activity, AlertDialog dialogVar) {
        this.activity = activity;
        dialogRef = dialogVar;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        // A failed dismiss is ignored so the chosen action still runs.
        try {
            dialogRef.dismiss();
        } catch (Throwable t) {
        }
        switch (pos) {
	    case 0: 
    		    activity.openDialog(30);
    		    break;
	    case 1: 
	    	    Intent intent = new Intent(activity.getApplication(), BookmarksSettingsActivity.class);
	    	    // Request code 120 marks the result when the settings screen returns. Positions
	    	    // other than 0 and 1 do nothing.
	    	    activity.startActivityForResult(intent, 120);
	    	    break;
	    default:
		    break;
        }
    } 
}
