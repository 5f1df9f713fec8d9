/*
 * Holds one list row's two TextViews, so ShortcutKeyAdapter can reuse them from the row's tag.
 */
package com.veltebex.android.neomemofree;

import android.widget.TextView;

public class ShortcutKeyViewHolder {

	final TextEditorShortcutKeySettingsListActivity activity;

	TextView titleView;
	TextView subtitleView;

	protected ShortcutKeyViewHolder(TextEditorShortcutKeySettingsListActivity activity) {
		this.activity = activity;
	}

}
