/*
 * OK handler for the delete-failure dialog: its body is empty, and the owner reference is kept but
 * not read here.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class DeleteFailedDismissListener implements DialogInterface.OnClickListener {

    final DeleteDataClickListener2 owner;

    DeleteFailedDismissListener(final DeleteDataClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
