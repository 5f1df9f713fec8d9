/*
 * After a failed insert in edit mode 0, clicking OK reopens dialog 2 so the text can be tried
 * again.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class TextRegistRetryListener implements DialogInterface.OnClickListener {

	final TextSaveClickListener parent;

	TextRegistRetryListener(TextSaveClickListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		parent.activity.openDialog(2);
	}

}
