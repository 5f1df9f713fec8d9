/*
 * Posted by DeleteFilesTask when it is cancelled between entries after a removal; it refreshes the
 * list, clears the process id and dismisses the dialog.
 */
package com.veltebex.android.files;

	class FinishDeleteRunnable implements Runnable {
		final DeleteFilesTask owner;
		FinishDeleteRunnable(DeleteFilesTask owner) { this.owner = owner; }
		@Override
		public void run() {
			owner.activity.fileAdapter.notifyDataSetChanged();
			owner.activity.currentProcessId = 0; // Clear process ID
			owner.activity.dismissProcessDialog();
		}
	}
