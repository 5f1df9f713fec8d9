/*
 * OK handler for the missing modifier error dialog: calls setSpinnerPosition(0) on the list
 * screen, position 0 being the choice that clears an assignment.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ModifierErrorClickListener implements OnClickListener {
	final ShortcutAssignClickListener parent;

	ModifierErrorClickListener(ShortcutAssignClickListener parent) {
		this.parent = parent;
	}

 	@Override
 	public void onClick(DialogInterface dialog, int which) {
 		parent.listActivity.setSpinnerPosition(0);
 	}

}
