/*
 * Reloads the web view and switches the toolbar to loading mode: the progress text and bar are
 * shown, reload is disabled and stop is enabled.
 */
package com.veltebex.android.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final BrowserActivity activity;
	ReloadClickListener( BrowserActivity activity ){ this.activity = activity; }
	
	@Override
	public void onClick( View v ){
		activity.webView.reload();
		activity.progressText.setVisibility( View.VISIBLE );
		activity.progressBar.setVisibility( View.VISIBLE );
		activity.reloadButton.setEnabled( false );
		activity.stopButton.setEnabled( true );
	}
}
