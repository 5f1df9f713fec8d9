/*
 * Resets the left margin to 20 on the editor view, relays out, and shows 20 in its text; no
 * activity field is set.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class ResetLeftMarginListener implements View.OnClickListener {

    final TextEditorViewSettingsActivity activity;

    ResetLeftMarginListener(TextEditorViewSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.editorView.setLeftMarginSize(20);
        this.activity.editorView.relayout();
        this.activity.marginLeftText.setText(String.valueOf(20));
    }
}
