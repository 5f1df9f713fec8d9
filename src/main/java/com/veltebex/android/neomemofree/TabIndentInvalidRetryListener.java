/*
 * OK button of the error shown when the tab indent text fails to parse. It reopens dialog 3.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class TabIndentInvalidRetryListener implements DialogInterface.OnClickListener {
	final TabIndentSizeListener owner;

	TabIndentInvalidRetryListener(TabIndentSizeListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.activity.openDialog(3);
	}
}
