package com.veltebex.android.neomemofree;

import android.view.View;

class ShowListClickListener implements View.OnClickListener {

    final MemoImportFileChooserActivity activity;

    ShowListClickListener(final MemoImportFileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to openDialog with the fixed code 19; the clicked view is not
        // used.
        this.activity.openDialog(19);
    }

}
