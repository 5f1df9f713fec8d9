/*
 * Resets the long-press assignment: the label shows the unspecified string and longPressSetting
 * becomes null, so the shown text and the stored value are cleared together.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class ClearSecondFieldListener implements View.OnClickListener {
    
    ClearSecondFieldListener(TextEditorFunctionCallSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.longPressText.setText(R.string.unspecified);
        activity.longPressSetting = null;
    }
    
    final TextEditorFunctionCallSettingsActivity activity;
}
