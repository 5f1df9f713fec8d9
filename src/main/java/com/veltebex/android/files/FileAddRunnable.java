/*
 * Posted to the activity's UI handler after CreateItemListener creates a file or folder. It
 * appends the entry to the list adapter, refreshes the list and selects the new last row.
 */
package com.veltebex.android.files;

import java.io.File;

class FileAddRunnable implements Runnable {
	private final File file;
	final CreateItemListener parent;
	FileAddRunnable(CreateItemListener parent, File file) {
		this.parent = parent;
		this.file = file;
	}
	@Override
	public void run() {
		parent.activity.fileAdapter.add(file);
		parent.activity.fileAdapter.notifyDataSetChanged();
		parent.activity.fileListView.setSelection(parent.activity.fileAdapter.getCount() - 1);
		parent.activity.fileListView.setSelected(true);		
	}		
}
