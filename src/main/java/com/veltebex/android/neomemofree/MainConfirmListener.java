/*
 * Confirm button of the memo delete dialog. It deletes the memo keyed by
 * memoTable[1][selectedIndex], then rebuilds the list.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

class MainConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		activity.deleteMemo((String) activity.memoTable[1][activity.selectedIndex]);
		// The current search text is passed in again, so the list keeps its filter after the
		// deletion.
		activity.refreshList(activity.searchInput.getText().toString(), -1);

	}
}
