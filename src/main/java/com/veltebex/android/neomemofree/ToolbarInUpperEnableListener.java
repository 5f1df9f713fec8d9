/*
 * Mirrors the watched switch's checked state into setEnabled on the activity's
 * toolbarInUpperCheck, so that option can only be changed while the switch is on.
 */
package com.veltebex.android.neomemofree;

import android.widget.CompoundButton;

class ToolbarInUpperEnableListener implements CompoundButton.OnCheckedChangeListener {
    
    ToolbarInUpperEnableListener(TextEditorMainSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.toolbarInUpperCheck.setEnabled(isChecked);
    }
    
    final TextEditorMainSettingsActivity activity;
}
