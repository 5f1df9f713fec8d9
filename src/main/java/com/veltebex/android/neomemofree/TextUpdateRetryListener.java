/*
 * After an update throws, clicking OK reopens dialog 2 so the change can be tried again.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class TextUpdateRetryListener implements DialogInterface.OnClickListener {

	final TextSaveClickListener parent;

	TextUpdateRetryListener(TextSaveClickListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		parent.activity.openDialog(2);
	}

}
