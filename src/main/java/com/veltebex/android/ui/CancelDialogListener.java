/*
 * Dialog button listener that keeps a reference to the browser activity but takes no action of its
 * own when clicked.
 */
package com.veltebex.android.ui;

import android.content.DialogInterface;

/**
 * キャンセルダイアログリスナ
 *
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
	final BrowserActivity activity;
	CancelDialogListener( BrowserActivity activity ){ this.activity = activity; }
	
	@Override
	public void onClick( DialogInterface dialog, int which ){
		// nothing...
	}
}
