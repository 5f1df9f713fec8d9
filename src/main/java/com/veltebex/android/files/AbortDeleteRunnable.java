/*
 * Posted by DeleteFilesTask when cancelled inside a folder after a removal. It refreshes the list,
 * clears the process id and dismisses the dialog.
 */
package com.veltebex.android.files;

	class AbortDeleteRunnable implements Runnable {
		final DeleteFilesTask owner;
		AbortDeleteRunnable(DeleteFilesTask owner) { this.owner = owner; }
		@Override
		public void run() {
			owner.activity.fileAdapter.notifyDataSetChanged();
			owner.activity.currentProcessId = 0; // Clear process ID
			owner.activity.dismissProcessDialog();
		}
	}
