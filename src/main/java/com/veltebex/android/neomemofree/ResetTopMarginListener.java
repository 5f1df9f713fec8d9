/*
 * Resets the top margin to 0, where the other resets use 20, in the activity field and editor
 * view, then relays out and shows 0.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class ResetTopMarginListener implements View.OnClickListener {

    final TextEditorViewSettingsActivity activity;

    ResetTopMarginListener(TextEditorViewSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.marginTopSize = 0;
        this.activity.editorView.setTopMarginSize(0);
        this.activity.editorView.relayout();
        this.activity.marginTopText.setText(String
                .valueOf(0));
    }
}
