/*
 * Dispatches taps on the main menu list to MainActivity after dismissing its dialog. The actions
 * are a new editor, select dialog 2, the edit-mode and search-bar toggles, help, or finishing the
 * activity. Dismiss errors are ignored.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class MainMenuClickListener2 implements AdapterView.OnItemClickListener {
	
	MainActivity activity;
	
	
	private final AlertDialog dialog;
	
	MainMenuClickListener2(MainActivity act, AlertDialog dlg) {
		
		activity = act;
		
		dialog = dlg;
	}
	
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		
		try {
			
			dialog.dismiss();
		}
		catch (Throwable e) {
		}
		
		// Positions outside 0 to 5 are ignored.
		switch (position) {
			
			case 0:
				activity.openNewEditor();
				break;
			
			case 1:
				activity.showSelectDialog(2);
				break;
			
			case 2:
				activity.toggleEditMode();
				break;
			
			case 3:
				activity.toggleSearchBar();
				break;
			
			case 4:
				activity.openHelp();
				break;
			
			case 5:
				activity.finish();
				break;
		}
	}
}
