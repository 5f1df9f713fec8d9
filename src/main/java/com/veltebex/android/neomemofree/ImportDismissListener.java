/*
 * Button handler with an empty body; it holds the chooser activity but does not read it.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class ImportDismissListener implements DialogInterface.OnClickListener {

    final MemoImportFileChooserActivity activity;

    ImportDismissListener(final MemoImportFileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
