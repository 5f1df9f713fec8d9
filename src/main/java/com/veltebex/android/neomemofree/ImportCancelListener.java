/*
 * On dialog cancel it sets the activity's idle flag to true, which FileImportRunnable checks after
 * each read to abandon the import.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class ImportCancelListener implements DialogInterface.OnCancelListener {

    final MemoImportFileChooserActivity activity;

    ImportCancelListener(final MemoImportFileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.idle = true;
    }

}
