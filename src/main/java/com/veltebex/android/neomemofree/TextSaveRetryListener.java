/*
 * After the empty-text error, clicking OK reopens dialog 2 so the user can type the text again.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class TextSaveRetryListener implements DialogInterface.OnClickListener {

	final TextSaveClickListener parent;

	TextSaveRetryListener(TextSaveClickListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		parent.activity.openDialog(2);
	}

}
