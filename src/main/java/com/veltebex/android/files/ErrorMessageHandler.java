/*
 * Shows a non-cancelable error dialog whose text is the string stored under the key ErrorMessage
 * in the Message's data. Because it uses the no-argument Handler constructor, messages are handled
 * on the looper of the thread that created it.
 */
package com.veltebex.android.files;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veltebex.android.neomemofree.R;

class ErrorMessageHandler extends Handler {
    final FileBrowserActivity activity;

    ErrorMessageHandler(FileBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // If the key is absent, getString returns null and the dialog is built without message
        // text.
        String message = bundle.getString("ErrorMessage");
        AlertDialog errorDialog = new AlertDialog.Builder(activity)
            .setTitle(R.string.error_dialog_title)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_ok,
                    new ErrorDialogOkListener2(this))
            .setIcon(android.R.drawable.ic_dialog_alert)
            .create();
        errorDialog.setCancelable(false);
        errorDialog.show();
    }
}
