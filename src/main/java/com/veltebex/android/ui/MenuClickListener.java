/*
 * Click listener that asks the browser activity to open its dialog number 1.
 */
package com.veltebex.android.ui;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final BrowserActivity activity;
	MenuClickListener( BrowserActivity activity ){ this.activity = activity; }
	
	@Override
	public void onClick( View v ){
		activity.openDialog( 1 );
	}
}
