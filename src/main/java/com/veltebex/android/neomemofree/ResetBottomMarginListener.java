/*
 * Resets the bottom margin to 20 in both the activity field and the editor view, relays out, and
 * shows 20 in the bottom margin text.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class ResetBottomMarginListener implements View.OnClickListener {

    final TextEditorViewSettingsActivity activity;

    ResetBottomMarginListener(TextEditorViewSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.marginBottomSize = 20;
        this.activity.editorView
                .setBottomMarginSize(20);
        this.activity.editorView.relayout();
        this.activity.marginBottomText.setText(String
                .valueOf(20));
    }
}
