/*
 * Applies the zoom toggle's checked state to the web view's built-in zoom controls and shows a
 * short toast. The activity keeps one Toast: an existing one is cancelled and given new text,
 * otherwise one is created, so repeated taps replace the message instead of stacking.
 */
package com.veltebex.android.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.veltebex.android.neomemofree.R;

class ZoomClickListener implements View.OnClickListener {
	final BrowserActivity activity;
	private final NaviBarImageToggleButton zoomToggle;
	private final WebSettings settings;
	ZoomClickListener( BrowserActivity activity, NaviBarImageToggleButton zoomToggle, WebSettings settings ){
		this.activity = activity;
		this.zoomToggle = zoomToggle;
		this.settings = settings;
	}
	
	@Override
	public void onClick( View v ){
		// The toggle has already flipped its state before calling performClick, so this reads the
		// new value.
		activity.scalingEnabled = this.zoomToggle.isChecked();
		settings.setBuiltInZoomControls( activity.scalingEnabled );
		if ( activity.toast != null ){
			activity.toast.cancel();
			if ( activity.scalingEnabled ){
				activity.toast.setText( R.string.browser_scaling_on );
			} else {
				activity.toast.setText( R.string.browser_scaling_off );
			}
		} else {
			if ( activity.scalingEnabled ){
				activity.toast = Toast.makeText( activity, R.string.browser_scaling_on, Toast.LENGTH_SHORT );
			} else {
				activity.toast = Toast.makeText( activity, R.string.browser_scaling_off, Toast.LENGTH_SHORT );
			}
		}
		activity.toast.show();
	}
}
