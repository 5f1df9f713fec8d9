/*
 * Cancel button of the key list screen: finishes with RESULT_CANCELED and no result Intent, so
 * unlike the confirm button it returns none of the edited values.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class ListCancelClickListener implements OnClickListener {
	
	final TextEditorShortcutKeySettingsListActivity listActivity;

	ListCancelClickListener(TextEditorShortcutKeySettingsListActivity listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public void onClick(View view) {
		listActivity.setResult(Activity.RESULT_CANCELED);
		listActivity.finish();
	}

}
