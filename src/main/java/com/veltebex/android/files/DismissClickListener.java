/*
 * Dialog button listener with an empty handler; pressing a button wired to it triggers nothing
 * beyond the dialog's own behavior.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

	class DismissClickListener implements DialogInterface.OnClickListener {
		final FileBrowserActivity activity;
		DismissClickListener(FileBrowserActivity activity) { this.activity = activity; }
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Do nothing
		}
	}
