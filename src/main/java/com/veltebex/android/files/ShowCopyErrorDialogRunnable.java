/*
 * Opens activity dialog 91 on the UI thread after FileTransferTask recorded copy failures.
 */
package com.veltebex.android.files;

	class ShowCopyErrorDialogRunnable implements Runnable {
		final FileTransferTask owner;
		ShowCopyErrorDialogRunnable(FileTransferTask owner) { this.owner = owner; }
		@Override
		public void run() {
			owner.activity.openDialog(91);
		}
	}
