/*
 * Dialog button listener with an empty handler, so a button wired to it triggers nothing beyond
 * the dialog's own behavior.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

	class NeutralClickListener implements DialogInterface.OnClickListener {
		final FileBrowserActivity activity;
		NeutralClickListener(FileBrowserActivity activity) { this.activity = activity; }
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Do nothing
		}
	}
