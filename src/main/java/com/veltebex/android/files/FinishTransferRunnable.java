/*
 * Posted by FileTransferTask's finally block when a copy reached the list. It refreshes the list
 * and selects the last row, then clears the process id and dismisses the dialog.
 */
package com.veltebex.android.files;

	class FinishTransferRunnable implements Runnable {
		final FileTransferTask owner;
		FinishTransferRunnable(FileTransferTask owner) { this.owner = owner; }
		
		@Override
		public void run() {
			owner.activity.fileAdapter.notifyDataSetChanged();
			owner.activity.fileListView.setSelection(owner.activity.fileAdapter.getCount() - 1);
			owner.activity.fileListView.setSelected(true);
			owner.activity.currentProcessId = 0; // Clear process ID
			owner.activity.dismissProcessDialog();
		}
	}
