/*
 * Click listener that calls the browser activity's goBack method.
 */
package com.veltebex.android.ui;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
	final BrowserActivity activity;
	PanelClickListener( BrowserActivity activity ){ this.activity = activity; }
	
	@Override
	public void onClick( View v ){
		activity.goBack();
	}
}
