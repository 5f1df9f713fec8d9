/*
 * Posted by FileTransferTask before it stops to ask about overwriting a file; it refreshes the
 * list and selects its last row.
 */
package com.veltebex.android.files;

	class ScrollToLastItemAfterTransferRunnable implements Runnable {
		final FileTransferTask owner;
		ScrollToLastItemAfterTransferRunnable(FileTransferTask owner) { this.owner = owner; }
		
		@Override
		public void run() {
			owner.activity.fileAdapter.notifyDataSetChanged();
			owner.activity.fileListView.setSelection(owner.activity.fileAdapter.getCount() - 1);
			owner.activity.fileListView.setSelected(true);
		}
	}
