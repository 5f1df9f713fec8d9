/*
 * Resets the flick-up assignment: the label shows the unspecified string and flickUpSetting
 * becomes null, so the shown text and the stored value are cleared together.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class ClearThirdFieldListener implements View.OnClickListener {
    
    ClearThirdFieldListener(TextEditorFunctionCallSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.flickUpText.setText(R.string.unspecified);
        activity.flickUpSetting = null;
    }
    
    final TextEditorFunctionCallSettingsActivity activity;
}
