/*
 * When the input key submenu is cancelled, calls showOperationMenu(1), the same call the mode
 * buttons make, so no assignment is changed.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class InputKeyMenuCancelListener implements DialogInterface.OnCancelListener {
    
    InputKeyMenuCancelListener(TextEditorFunctionCallSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.showOperationMenu(1);
    }
    
    final TextEditorFunctionCallSettingsActivity activity;
}
