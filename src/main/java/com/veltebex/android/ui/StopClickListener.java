/*
 * Stops loading and returns the toolbar to idle: hides progress, enables reload and back, disables
 * stop, and enables forward only when the web view has forward history.
 */
package com.veltebex.android.ui;

import android.view.View;

/**
 * 停止ボタンリスナ
 *
 */
class StopClickListener implements View.OnClickListener {
	final BrowserActivity activity;
	StopClickListener( BrowserActivity activity ){ this.activity = activity; }
	
	@Override
	public void onClick( View v ){
		activity.webView.stopLoading();
		activity.progressText.setVisibility( View.GONE );
		activity.progressBar.setVisibility( View.GONE );
		activity.reloadButton.setEnabled( true );
		activity.stopButton.setEnabled( false );
		activity.backButton.setEnabled( true );
		activity.forwardButton.setEnabled( activity.webView.canGoForward() );
	}
}
