/*
 * Opens activity dialog 92 on the UI thread after DeleteFilesTask recorded failed deletions.
 */
package com.veltebex.android.files;

	class ShowDeleteErrorDialogRunnable implements Runnable {
		final DeleteFilesTask owner;
		ShowDeleteErrorDialogRunnable(DeleteFilesTask owner) { this.owner = owner; }
		@Override
		public void run() {
			owner.activity.openDialog(92);
		}
	}
