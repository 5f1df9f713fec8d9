/*
 * OK handler for the out-of-range margin error: reopens dialog 5 so a valid size can be entered.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class MarginUnjustErrorDismissListener implements DialogInterface.OnClickListener {

    final MarginSizeOkListener owner;

    MarginUnjustErrorDismissListener(MarginSizeOkListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.openDialog(5);
    }
}
