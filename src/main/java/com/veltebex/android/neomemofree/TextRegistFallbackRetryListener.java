/*
 * After a failed insert in edit mode 2, clicking OK reopens dialog 2 and leaves the edit mode
 * unchanged.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class TextRegistFallbackRetryListener implements DialogInterface.OnClickListener {

	final TextSaveClickListener parent;

	TextRegistFallbackRetryListener(TextSaveClickListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		parent.activity.openDialog(2);
	}

}
