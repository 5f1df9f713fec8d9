/*
 * View click listener that moves the browser activity's web view one step forward in its history.
 */
package com.veltebex.android.ui;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final BrowserActivity activity;
	ForwardClickListener( BrowserActivity activity ){ this.activity = activity; }
	
	@Override
	public void onClick( View v ){
		activity.webView.goForward();
	}
}
