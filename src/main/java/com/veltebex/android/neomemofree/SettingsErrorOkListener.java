/*
 * OK handler for the settings error alert; its empty body means OK just lets the alert close.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class SettingsErrorOkListener implements DialogInterface.OnClickListener {

    final SettingsErrorHandler owner;

    SettingsErrorOkListener(SettingsErrorHandler owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
