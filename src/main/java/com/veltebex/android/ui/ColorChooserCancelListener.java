/*
 * Closes the color chooser with a cancelled result, so the caller receives no color extra.
 */
package com.veltebex.android.ui;

import android.app.Activity;
import android.view.View;

class ColorChooserCancelListener implements View.OnClickListener {

	final ColorChooserActivity activity;

	ColorChooserCancelListener(final ColorChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
