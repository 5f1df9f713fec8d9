/*
 * Posted by DeleteFilesTask when its loop finishes and some entry was removed: it refreshes the
 * list, clears the process id and dismisses the dialog.
 */
package com.veltebex.android.files;

	class FinishDeleteNotifyRunnable implements Runnable {
		final DeleteFilesTask owner;
		FinishDeleteNotifyRunnable(DeleteFilesTask owner) { this.owner = owner; }
		@Override
		public void run() {
			owner.activity.fileAdapter.notifyDataSetChanged();
			owner.activity.currentProcessId = 0; // Clear process ID
			owner.activity.dismissProcessDialog();
		}
	}
