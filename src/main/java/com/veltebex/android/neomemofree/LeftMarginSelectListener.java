/*
 * Marks the left margin (target 2) as the one to edit, then opens dialog 5, whose OK handler
 * stores the entered size there.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class LeftMarginSelectListener implements View.OnClickListener {

    final TextEditorViewSettingsActivity activity;

    LeftMarginSelectListener(TextEditorViewSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.marginTarget = 2;
        this.activity.openDialog(5);
    }
}
