/*
 * Handles the import/export menu list. After dismissing its dialog, row 0 starts
 * MemoImportFileChooserActivity and row 1 starts MemoBackupDirectoryChooserActivity, each for a
 * result and each given MainActivity's currentDir absolute path as an extra.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ImportExportMenuClickListener implements AdapterView.OnItemClickListener {
	
	MainActivity activity;
	
	
	private final AlertDialog dialog;
	
	ImportExportMenuClickListener(MainActivity act, AlertDialog dlg) {
		
		activity = act;
		
		dialog = dlg;
	}
	
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		
		// A failed dismiss is ignored, so the chooser still starts.
		try {
			
			dialog.dismiss();
		}
		catch (Throwable e) {
		}
		
		switch (position) {
			
			case 0:
				
				Intent fileChooserIntent = new Intent(activity.getApplication(), MemoImportFileChooserActivity.class);
				
				fileChooserIntent.putExtra("com.veltebex.android.neomemofree.FileChooserDirPath",
											activity.currentDir.getAbsolutePath());
				
				// Request code 100 here and 102 below let MainActivity tell the two chooser
				// results apart; other rows do nothing.
				activity.startActivityForResult(fileChooserIntent, 100);
				
				break;
			
			case 1:
				
				Intent dirChooserIntent = new Intent(activity.getApplication(), MemoBackupDirectoryChooserActivity.class);
				
				dirChooserIntent.putExtra("com.veltebex.android.neomemofree.DirChooserDirPath",
											activity.currentDir.getAbsolutePath());
				
				activity.startActivityForResult(dirChooserIntent, 102);
				
				break;
		}
	}
}
