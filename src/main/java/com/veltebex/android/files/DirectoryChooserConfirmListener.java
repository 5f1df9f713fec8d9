/*
 * Returns the chooser's current directory to the caller as an absolute path in the
 * DirChooserDirPath extra, together with RESULT_OK.
 */
package com.veltebex.android.files;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DirectoryChooserConfirmListener implements View.OnClickListener {

	final DirectoryChooserActivity activity;

	DirectoryChooserConfirmListener(DirectoryChooserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("com.veltebex.android.neomemofree.DirChooserDirPath", this.activity.currentDir.getAbsolutePath());
		// The result is set before finish so that it is delivered with the closing activity.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
