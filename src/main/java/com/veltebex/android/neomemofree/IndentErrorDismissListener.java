package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

/**
 * OK on the margin parse error; opens dialog 5 again.
 */
class IndentErrorDismissListener implements DialogInterface.OnClickListener {

    final MarginSizeOkListener owner;

    IndentErrorDismissListener(MarginSizeOkListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.openDialog(5);
    }
}
