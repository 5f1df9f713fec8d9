/*
 * OK handler for the creation-failure error. It stores the name in candidateName and, unlike the
 * other two name listeners, opens no dialog.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class SetNameListener implements DialogInterface.OnClickListener {
	private final String name;
	final CreateItemListener parent;
    SetNameListener(CreateItemListener parent, String name) {
    	this.parent = parent;
        this.name = name;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.candidateName = name;
	}
}
