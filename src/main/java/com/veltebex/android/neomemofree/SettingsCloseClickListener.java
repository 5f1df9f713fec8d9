/*
 * Close button of the text settings screen: finishes the activity without calling setResult.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class SettingsCloseClickListener implements View.OnClickListener {

    final TextSettingsActivity activity;

    SettingsCloseClickListener(TextSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
