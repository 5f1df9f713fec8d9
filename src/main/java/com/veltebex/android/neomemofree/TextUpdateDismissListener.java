/*
 * OK-button listener for the update-error dialog; its empty handler leaves only the dialog's usual
 * close.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class TextUpdateDismissListener implements DialogInterface.OnClickListener {

	final TextSaveClickListener parent;

	TextUpdateDismissListener(TextSaveClickListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}

}
