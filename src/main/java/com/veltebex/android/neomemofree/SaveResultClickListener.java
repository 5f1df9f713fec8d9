/*
 * Commits the function call settings and closes the screen; saveSettings runs before RESULT_OK is
 * set and the activity finishes, so OK is reported only after saving.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.view.View;

class SaveResultClickListener implements View.OnClickListener {
    
    SaveResultClickListener(TextEditorFunctionCallSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.saveSettings();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
    
    final TextEditorFunctionCallSettingsActivity activity;
}
