/*
 * Closes the main settings screen without saving: it reports RESULT_CANCELED to the caller and
 * finishes, and saveSettings is never called on this path.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.view.View;

class CancelSettingsClickListener implements View.OnClickListener {
    
    CancelSettingsClickListener(TextEditorMainSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
    
    final TextEditorMainSettingsActivity activity;
}
