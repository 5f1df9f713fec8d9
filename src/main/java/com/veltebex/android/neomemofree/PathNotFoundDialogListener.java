/*
 * OK handler for the path-does-not-exist error: the field gets the current directory's absolute
 * path again and takes focus, so the user can retype.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class PathNotFoundDialogListener implements DialogInterface.OnClickListener {

    final PathEditorActionListener3 owner;

    PathNotFoundDialogListener(final PathEditorActionListener3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.titleText.setText(this.owner.activity.currentDir.getAbsolutePath());
        this.owner.activity.titleText.requestFocus();
    }

}
