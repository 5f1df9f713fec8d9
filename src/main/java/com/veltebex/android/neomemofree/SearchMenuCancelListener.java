/*
 * When the search submenu is cancelled, calls showOperationMenu(1), the same call the mode buttons
 * make, so no assignment is changed.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class SearchMenuCancelListener implements DialogInterface.OnCancelListener {
    
    SearchMenuCancelListener(TextEditorFunctionCallSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.showOperationMenu(1);
    }
    
    final TextEditorFunctionCallSettingsActivity activity;
}
