/*
 * Closes the import chooser as cancelled: RESULT_CANCELED is recorded before finish, so the
 * calling activity's onActivityResult receives a cancel.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.view.View;

class CancelClickListener3 implements View.OnClickListener {

    final MemoImportFileChooserActivity activity;

    CancelClickListener3(final MemoImportFileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }

}
