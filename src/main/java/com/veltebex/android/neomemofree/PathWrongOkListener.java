/*
 * When the not-a-directory error is acknowledged, restores the current directory's path in the
 * title field and gives the field focus again.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

/* package */ class PathWrongOkListener implements DialogInterface.OnClickListener {
	PathWrongOkListener(PathEditorActionListener2 owner) {
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int id) {
		owner.activity.titleText.setText(owner.activity.currentDir.getAbsolutePath());
		owner.activity.titleText.requestFocus();
	}
	final PathEditorActionListener2 owner;
}
