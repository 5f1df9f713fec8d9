/*
 * Turns the chosen row of the function-choice dialog into a menu code and passes it to the
 * settings activity's showOperationMenu.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class FunctionChoiceDialogListener implements DialogInterface.OnClickListener {
	
	TextEditorFunctionCallSettingsActivity activity;
	
	
	FunctionChoiceDialogListener(TextEditorFunctionCallSettingsActivity act) {
		
		activity = act;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		
		// Any error from dismiss is swallowed, so the choice still takes effect.
		try {
			
			dialog.dismiss();
		}
		catch (Throwable e) {
		}
		
		// Rows 0 to 5 map to fixed codes; any other id, such as a negative dialog button id, does
		// nothing.
		switch (id) {
			
			case 0:
				
				activity.showOperationMenu(2);
				
				break;
			
			case 1:
				
				activity.showOperationMenu(4);
				
				break;
			
			case 2:
				
				activity.showOperationMenu(5);
				
				break;
			
			case 3:
				
				activity.showOperationMenu(6);
				
				break;
			
			case 4:
				
				activity.showOperationMenu(9);
				
				break;
			
			case 5:
				
				activity.showOperationMenu(90);
				
				break;
		}
	}
}
