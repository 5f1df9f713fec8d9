/*
 * Dialog button listener that finishes the browser activity it was given, whatever button index is
 * passed in.
 */
package com.veltebex.android.ui;

import android.content.DialogInterface;

/**
 * 終了ダイアログリスナ
 *
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
	final BrowserActivity activity;
	ExitDialogListener( BrowserActivity activity ){ this.activity = activity; }
	
	@Override
	public void onClick( DialogInterface dialog, int which ){
		activity.finish();
	}
}
