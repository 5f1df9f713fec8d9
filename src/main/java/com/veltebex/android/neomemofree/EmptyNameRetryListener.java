/*
 * When the empty-name error is acknowledged, writes the rejected name back to candidateName on the
 * activity and reopens dialog 210.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

/* package */ class EmptyNameRetryListener implements DialogInterface.OnClickListener {
	EmptyNameRetryListener(CreateNameConfirmListener owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void onClick(DialogInterface dialog, int id) {
		owner.activity.candidateName = name;
		owner.activity.openDialog(210);
	}

	final CreateNameConfirmListener owner;
	private final String name;
}
