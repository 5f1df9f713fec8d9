/*
 * Marks the bottom margin (target 1) as the one to edit, then opens dialog 5, whose OK handler
 * stores the entered size there.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class BottomMarginSelectListener implements View.OnClickListener {

    final TextEditorViewSettingsActivity activity;

    BottomMarginSelectListener(TextEditorViewSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.marginTarget = 1;
        this.activity.openDialog(5);
    }
}
