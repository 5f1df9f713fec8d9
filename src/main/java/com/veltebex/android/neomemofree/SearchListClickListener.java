/*
 * Opens the key list screen for the search category, passing the category title, the activity's
 * search key entries and its shared key-to-entry map as extras, then starts that screen for a
 * result.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SearchListClickListener implements OnClickListener {

	final TextEditorShortcutKeySettingsActivity activity;

	SearchListClickListener(TextEditorShortcutKeySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		final Intent intent = new Intent(activity.getApplication(), TextEditorShortcutKeySettingsListActivity.class);
		intent.putExtra("com.veltebex.android.neomemofree.ShortcutKeyListTitle",
				activity.getText(R.string.texteditor_operation_search).toString());
		intent.putExtra("com.veltebex.android.neomemofree.ShortcutKeyValues", activity.searchKeys);
		intent.putExtra("com.veltebex.android.neomemofree.ShortcutKeyValuesHash", activity.keyValueMap);
		// Request code 102 marks the search category when the result comes back.
		activity.startActivityForResult(intent, 102);
	}

}
