/*
 * Mirrors the watched switch's checked state into setEnabled on the activity's
 * assignSearchKeyCheck, so that option can only be changed while the switch is on.
 */
package com.veltebex.android.neomemofree;

import android.widget.CompoundButton;

class AssignSearchKeyEnableListener implements CompoundButton.OnCheckedChangeListener {
    
    AssignSearchKeyEnableListener(TextEditorMainSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.assignSearchKeyCheck.setEnabled(isChecked);
    }
    
    final TextEditorMainSettingsActivity activity;
}
