/*
 * OK handler for the order error alert; its empty body means OK just lets the alert close.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class OrderErrorOkListener implements DialogInterface.OnClickListener {

    final OrderErrorHandler owner;

    OrderErrorOkListener(OrderErrorHandler owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
