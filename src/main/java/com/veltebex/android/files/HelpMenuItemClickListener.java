/*
 * Handles a tap in a menu list shown inside an AlertDialog. It first dismisses that dialog and
 * swallows any failure there, so the chosen action still runs. Positions 0 to 3 open activity
 * dialogs by id, 4 starts HelpListActivity, 5 finishes the activity, and any other position does
 * nothing.
 */
package com.veltebex.android.files;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltebex.android.ui.HelpListActivity;

	class HelpMenuItemClickListener implements AdapterView.OnItemClickListener {
		final FileBrowserActivity activity;
		private final AlertDialog dialog;
		HelpMenuItemClickListener(FileBrowserActivity activity, AlertDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}
		@Override
		public void onItemClick(
				AdapterView parent, View view, int position, long id) {
			
			// Release menu first
			try {
				dialog.dismiss();
			} catch(Throwable e){ /* Ignore */ }
			
			// Carry out the action after the menu is dismissed
			switch(position){
			case 0:
				activity.openDialog(19);
				break;
			case 1:
				activity.openDialog(21);
				break;
			case 2:
				activity.openDialog(33);
				break;
			case 3:
				activity.openDialog(49);
				break;
			case 4:
				// Help
				final Application app = activity.getApplication();
				final Intent helpIntent = new Intent(app, HelpListActivity.class);
				activity.startActivity(helpIntent);
				break;
			case 5:
				// End application
				activity.finish();
				break;
			}
		}
	}
