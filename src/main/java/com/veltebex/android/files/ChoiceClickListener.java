/*
 * Handles a two-item choice by opening dialog 5, setting candidateIsDir to true for item 0 and to
 * false for item 1.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    ChoiceClickListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list is dismissed first so it does not stay on screen under dialog 5; errors from
        // dismiss are ignored.
        try {
            dialog.dismiss();
        } catch (Throwable ignored) {
        }

        // Any index other than 0 or 1 does nothing.
        switch (which) {
            case 0:
                activity.candidateIsDir = true;
                activity.openDialog(5);
                break;
            case 1:
                activity.candidateIsDir = false;
                activity.openDialog(5);
                break;
        }
    }
}
