/*
 * OK button of the error for a tab indent below 1. It reopens dialog 3 through the owner's
 * activity.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class TabIndentUnjustRetryListener implements DialogInterface.OnClickListener {
	final TabIndentSizeListener owner;

	TabIndentUnjustRetryListener(TabIndentSizeListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.activity.openDialog(3);
	}
}
