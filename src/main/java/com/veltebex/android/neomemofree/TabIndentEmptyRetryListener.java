/*
 * OK button of the empty-input error dialog. Through the owning listener's activity, it reopens
 * dialog 3.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class TabIndentEmptyRetryListener implements DialogInterface.OnClickListener {
	final TabIndentSizeListener owner;

	TabIndentEmptyRetryListener(TabIndentSizeListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.activity.openDialog(3);
	}
}
