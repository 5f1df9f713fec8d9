/*
 * Confirm button of the key list screen: returns the edited values and the key-to-entry map with
 * RESULT_OK, under the same extra names the launching listeners use, then finishes.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ListConfirmClickListener implements OnClickListener {
	
	final TextEditorShortcutKeySettingsListActivity listActivity;

	ListConfirmClickListener(TextEditorShortcutKeySettingsListActivity listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public void onClick(View view) {
		final Intent intent = new Intent();
		intent.putExtra("com.veltebex.android.neomemofree.ShortcutKeyValues", listActivity.resultValues);
		intent.putExtra("com.veltebex.android.neomemofree.ShortcutKeyValuesHash", listActivity.keyValueMap);
		// setResult comes before finish so the caller receives this data.
		listActivity.setResult(Activity.RESULT_OK, intent);
		listActivity.finish();
	}

}
