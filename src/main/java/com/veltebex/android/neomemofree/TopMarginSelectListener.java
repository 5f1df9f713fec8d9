/*
 * Marks the top margin (target 0) as the one to edit, then opens dialog 5, whose OK handler stores
 * the entered size there.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class TopMarginSelectListener implements View.OnClickListener {

    final TextEditorViewSettingsActivity activity;

    TopMarginSelectListener(TextEditorViewSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.marginTarget = 0;
        this.activity.openDialog(5);
    }
}
