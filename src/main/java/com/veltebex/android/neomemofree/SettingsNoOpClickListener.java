/*
 * Dialog button handler for the text settings screen with an empty body, so the button only closes
 * its dialog.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class SettingsNoOpClickListener implements DialogInterface.OnClickListener {

    final TextSettingsActivity activity;

    SettingsNoOpClickListener(TextSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
