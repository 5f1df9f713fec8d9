package com.veltebex.android.neomemofree;

import android.view.View;

class SettingsSelectTabListener implements View.OnClickListener {

    final TextSettingsActivity activity;

    SettingsSelectTabListener(TextSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Tab 0 is selected before page 2 is shown.
     */
    public void onClick(View view) {
        this.activity.selectedTab = 0;
        this.activity.showPage(2);
    }
}
