/*
 * Validates and applies the number typed into the margin size dialog. The activity's marginTarget,
 * set by the select listeners before dialog 5 opened, decides which margin takes the value. Empty
 * input, a value out of range and input that fails to parse each show a non-cancelable error whose
 * OK reopens dialog 5, so the user goes back to editing the same margin.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.EditText;

import com.veltebex.android.util.ErrorFormatter;

class MarginSizeOkListener implements DialogInterface.OnClickListener {

    final TextEditorViewSettingsActivity activity;

    private final EditText marginText;

    MarginSizeOkListener(TextEditorViewSettingsActivity activity, EditText marginText) {
        this.activity = activity;
        this.marginText = marginText;
    }

    public void onClick(DialogInterface dialog, int which) {
        String size = this.marginText.getText().toString();
        // Empty text is checked before parsing so it gets its own message instead of taking the
        // parse failure path.
        if (size.length() == 0) {
            AlertDialog dialog2 = new AlertDialog.Builder(this.activity)
                    .setTitle(R.string.error_dialog_title)
                    .setMessage(R.string.texteditor_margin_empty_error)
                    .setPositiveButton(R.string.dialog_ok,
                            new MarginEmptyErrorDismissListener(this))
                    .setIcon(android.R.drawable.ic_dialog_alert).create();
            // Not cancelable, so OK is the only way out, and OK reopens the size dialog.
            dialog2.setCancelable(false);
            dialog2.show();
            return;
        }

        try {
            int indentSize = Integer.parseInt(size);
            DisplayMetrics metric = this.activity.getResources()
                    .getDisplayMetrics();
            // The margin must be below half the shorter screen side. Example: on a 720x1280
            // display min is 720, so 0 to 359 are accepted and 360 or more is rejected; a negative
            // number parses but is rejected here too.
            int min = Math.min(metric.widthPixels, metric.heightPixels);
            if (indentSize < 0 || indentSize >= (min / 2)) {
                AlertDialog dialog2 = new AlertDialog.Builder(this.activity)
                        .setTitle(R.string.error_dialog_title)
                        .setMessage(R.string.texteditor_margin_unjust_error)
                        .setPositiveButton(R.string.dialog_ok,
                                new MarginUnjustErrorDismissListener(this))
                        .setIcon(android.R.drawable.ic_dialog_alert).create();
                dialog2.setCancelable(false);
                dialog2.show();
                return;
            }

            // 0: top, 1: bottom, 2: left, 3: right
            switch (this.activity.marginTarget) {
            // Top and bottom sizes are only stored in activity fields and shown in their text,
            // while left and right go straight to the editor view.
            case 0:
                this.activity.marginTopSize = indentSize;
                this.activity.marginTopText.setText(String.valueOf(indentSize));
                break;
            case 1:
                this.activity.marginBottomSize = indentSize;
                this.activity.marginBottomText.setText(String.valueOf(indentSize));
                break;
            case 2:
                this.activity.editorView.setLeftMarginSize(indentSize);
                this.activity.marginLeftText.setText(String.valueOf(indentSize));
                break;

            case 3:
                this.activity.editorView.setRightMarginSize(indentSize);
                this.activity.marginRightText.setText(String.valueOf(indentSize));
                break;
            }
            // Relays out after every branch, including a marginTarget outside 0-3 that changed
            // nothing.
            this.activity.editorView.relayout();
        } catch (Throwable t) {
            // Non-numeric input or a number too large for an int, for example "abc" or
            // "99999999999", makes parseInt throw and lands here, showing the out-of-range message
            // and reopening dialog 5 via IndentErrorDismissListener.
            Log.e("NeoMemo Free", ErrorFormatter.format(t));
            AlertDialog dialog2 = new AlertDialog.Builder(this.activity)
                    .setTitle(R.string.error_dialog_title)
                    .setMessage(R.string.texteditor_margin_unjust_error)
                    .setPositiveButton(R.string.dialog_ok,
                            new IndentErrorDismissListener(this))
                    .setIcon(android.R.drawable.ic_dialog_alert).create();
            dialog2.setCancelable(false);
            dialog2.show();
        }
    }
}
