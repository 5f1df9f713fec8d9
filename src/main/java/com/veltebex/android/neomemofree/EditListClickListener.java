/*
 * Opens the key list screen for the edit category, passing the category title, the activity's edit
 * key entries and its shared key-to-entry map as extras, then starts that screen for a result.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class EditListClickListener implements OnClickListener {

	final TextEditorShortcutKeySettingsActivity activity;

	EditListClickListener(TextEditorShortcutKeySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		final Intent intent = new Intent(activity.getApplication(), TextEditorShortcutKeySettingsListActivity.class);
		intent.putExtra("com.veltebex.android.neomemofree.ShortcutKeyListTitle",
				activity.getText(R.string.texteditor_operation_edit).toString());
		intent.putExtra("com.veltebex.android.neomemofree.ShortcutKeyValues", activity.editKeys);
		intent.putExtra("com.veltebex.android.neomemofree.ShortcutKeyValuesHash", activity.keyValueMap);
		// Request code 101 marks the edit category when the result comes back.
		activity.startActivityForResult(intent, 101);
	}

}
