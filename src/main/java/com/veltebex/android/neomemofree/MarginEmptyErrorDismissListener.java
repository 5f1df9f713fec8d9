/*
 * OK handler for the empty margin error: reopens dialog 5 so a margin size can be entered again.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class MarginEmptyErrorDismissListener implements DialogInterface.OnClickListener {

    final MarginSizeOkListener owner;

    MarginEmptyErrorDismissListener(MarginSizeOkListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.openDialog(5);
    }
}
