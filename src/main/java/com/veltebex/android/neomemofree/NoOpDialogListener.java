package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final MemoImportFileChooserActivity activity;

    NoOpDialogListener(final MemoImportFileChooserActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing; the dialog button dismisses the dialog by itself.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
