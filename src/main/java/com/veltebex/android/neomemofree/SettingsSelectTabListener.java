package com.veltebex.android.neomemofree;

import android.view.View;

class SettingsSelectTabListener implements View.OnClickListener {

    final TextSettingsActivity activity;

    SettingsSelectTabListener(TextSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Insert mode (0) is set before the text dialog (2) is opened.
     */
    public void onClick(View view) {
        this.activity.editMode = 0;
        this.activity.openDialog(2);
    }
}
