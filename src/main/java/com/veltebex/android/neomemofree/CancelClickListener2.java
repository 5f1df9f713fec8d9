/*
 * Handles a click by setting the browser activity's result to RESULT_CANCELED and then finishing
 * it, so the caller receives a cancelled result.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.view.View;

import com.veltebex.android.files.FileBrowserActivity;

/* package */ class CancelClickListener2 implements View.OnClickListener {
	CancelClickListener2(FileBrowserActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
	final FileBrowserActivity activity;
}
