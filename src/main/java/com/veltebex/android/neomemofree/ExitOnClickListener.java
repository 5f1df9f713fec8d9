/*
 * Dialog button listener that finishes the given activity, whatever dialog or button index it is
 * attached to.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	ExitOnClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialoginterface, int i){
		this.activity.finish();
	}
}
