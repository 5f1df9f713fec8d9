/*
 * Selects gesture 0 by writing gestureIndex on the shared activity, then opens the menu through
 * showOperationMenu(1), with the index already set when the menu appears.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class SetModeZeroClickListener implements View.OnClickListener {
    
    SetModeZeroClickListener(TextEditorFunctionCallSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.gestureIndex = 0;
        activity.showOperationMenu(1);
    }
    
    final TextEditorFunctionCallSettingsActivity activity;
}
