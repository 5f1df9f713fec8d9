/*
 * Refresh button of the text settings screen; it calls the activity's reloadData.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class SettingsRefreshClickListener implements View.OnClickListener {

    final TextSettingsActivity activity;

    SettingsRefreshClickListener(TextSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.reloadData();
    }
}
