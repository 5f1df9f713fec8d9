/*
 * OK handler for the "name already exists" error. It keeps the rejected name in the activity's
 * candidateName and calls openDialog(5), as RetryNameListener does.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class ConfirmNameListener implements DialogInterface.OnClickListener {
	final CreateItemListener parent;
	private final String name;
    ConfirmNameListener(CreateItemListener parent, String name) {
        this.parent = parent;
        this.name = name;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.candidateName = name;
		parent.activity.openDialog(5);
	
	}
}
