/*
 * Dialog button listener whose click handler does nothing; it only keeps the editor activity it
 * was given.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

//処理なし
class TextEditorDismissListener implements DialogInterface.OnClickListener {
	
	TextEditorActivity activity;
	
	
	TextEditorDismissListener(TextEditorActivity act) {
		
		activity = act;
	}
	
	public void onClick(DialogInterface dialog, int id) {
	}
}
