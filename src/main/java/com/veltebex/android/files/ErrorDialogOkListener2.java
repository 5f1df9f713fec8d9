/*
 * Positive-button handler for ErrorMessageHandler's dialog that does nothing, so the click only
 * triggers the dialog's own dismissal.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class ErrorDialogOkListener2 implements DialogInterface.OnClickListener {
    final ErrorMessageHandler handler;
    
    ErrorDialogOkListener2(ErrorMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
