/*
 * Dialog button listener with an empty handler; the dialog and button index it receives are
 * ignored.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

	class OkClickListener implements DialogInterface.OnClickListener {
		final FileBrowserActivity activity;
		OkClickListener(FileBrowserActivity activity) { this.activity = activity; }
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Do nothing
		}
	}
