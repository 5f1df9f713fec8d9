/*
 * Opens the key list screen for the tools category, passing the category title, the activity's
 * tools key entries and its shared key-to-entry map as extras, then starts that screen for a
 * result.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ToolsListClickListener implements OnClickListener {

	final TextEditorShortcutKeySettingsActivity activity;

	ToolsListClickListener(TextEditorShortcutKeySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		final Intent intent = new Intent(activity.getApplication(), TextEditorShortcutKeySettingsListActivity.class);
		intent.putExtra("com.veltebex.android.neomemofree.ShortcutKeyListTitle",
				activity.getText(R.string.texteditor_operation_tools).toString());
		intent.putExtra("com.veltebex.android.neomemofree.ShortcutKeyValues", activity.toolsKeys);
		intent.putExtra("com.veltebex.android.neomemofree.ShortcutKeyValuesHash", activity.keyValueMap);
		// Request code 103 marks the tools category when the result comes back.
		activity.startActivityForResult(intent, 103);
	}

}
