/*
 * Shows the ErrorMessage string of a received Message, like the one TextSettingsLoadTask builds,
 * in a non-cancelable alert on the text settings screen. Its OK handler does nothing, so pressing
 * OK only closes the alert.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class SettingsErrorHandler extends Handler {

    final TextSettingsActivity activity;

    SettingsErrorHandler(TextSettingsActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        String message = msg.getData().getString("ErrorMessage");
        final AlertDialog dialog = new AlertDialog.Builder(this.activity)
                .setTitle(R.string.error_dialog_title).setMessage(message)
                .setPositiveButton(R.string.dialog_ok,
                        new SettingsErrorOkListener(this))
                .setIcon(android.R.drawable.ic_dialog_alert).create();
        dialog.setCancelable(false);
        dialog.show();
    }
}
