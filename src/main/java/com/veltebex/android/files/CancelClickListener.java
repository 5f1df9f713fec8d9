/*
 * Dialog button listener with an empty handler, so a button wired to it adds no action beyond the
 * dialog's own handling.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

	class CancelClickListener implements DialogInterface.OnClickListener {
		final FileBrowserActivity activity;
		CancelClickListener(FileBrowserActivity activity) { this.activity = activity; }
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Do nothing
		}
	}
