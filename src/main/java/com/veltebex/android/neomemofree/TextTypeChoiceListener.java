/*
 * Maps the chosen list item to an action: item 0 sets edit mode 1 and item 1 sets mode 2, each
 * then opening dialog 2, while item 2 opens dialog 5. Any other index does nothing.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class TextTypeChoiceListener implements DialogInterface.OnClickListener {

	final TextSettingsActivity activity;

	TextTypeChoiceListener(TextSettingsActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// 選択された項目に応じてモードを設定し、ダイアログを開く
		switch (item) {
			case 0: {
				activity.editMode = 1;
				activity.openDialog(2);
				break;
			}
			case 1: {
				activity.editMode = 2;
				activity.openDialog(2);
				break;
			}
			case 2: {
				activity.openDialog(5);
				break;
			}
		}
	}

}
