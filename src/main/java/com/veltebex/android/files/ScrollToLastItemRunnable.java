/*
 * Posted by FileTransferTask before it stops to ask about overwriting a folder; it refreshes the
 * list and selects its last row.
 */
package com.veltebex.android.files;

	class ScrollToLastItemRunnable implements Runnable {
		final FileTransferTask owner;
		ScrollToLastItemRunnable(FileTransferTask owner) { this.owner = owner; }
		
		@Override
		public void run() {
			owner.activity.fileAdapter.notifyDataSetChanged();
			owner.activity.fileListView.setSelection(owner.activity.fileAdapter.getCount() - 1);
			owner.activity.fileListView.setSelected(true);
		}
	}
