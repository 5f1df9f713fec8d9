/*
 * Button listener for the error dialog built by ErrorMessageHandler3; pressing it finishes that
 * handler's activity.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener {
	
	final ErrorMessageHandler3 handler;
	
	ErrorDismissListener(ErrorMessageHandler3 handler){
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialogInterface, int i){
		this.handler.activity.finish();
	}
}
