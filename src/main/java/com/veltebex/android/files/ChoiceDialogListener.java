/*
 * Opens a follow-up activity dialog chosen by the item picked in a dialog.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

// Handles the choice made in a two-item dialog.
class ChoiceDialogListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    ChoiceDialogListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int selected) {
        try {
            // Any failure while dismissing is swallowed so the choice below is still acted on.
            dialog.dismiss();
        } catch (Throwable t) {
	}
        // Item 0 opens dialog 31 and item 1 opens dialog 32; any other index does nothing.
        switch (selected) {
	    case 0:
	    	activity.openDialog(31);
		break;
	    case 1:
	    	activity.openDialog(32);
	    	break;
	    default:
	    	break;
        } 
    }
}
