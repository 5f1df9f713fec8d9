/*
 * Resets the click assignment: the label shows the unspecified string and clickSetting becomes
 * null, so the shown text and the stored value are cleared together.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class ClearFirstFieldListener implements View.OnClickListener {
    
    ClearFirstFieldListener(TextEditorFunctionCallSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.clickText.setText(R.string.unspecified);
        activity.clickSetting = null;
    }
    
    final TextEditorFunctionCallSettingsActivity activity;
}
