/*
 * Feeds the shortcut-key list from the activity's entries list, using two-line rows. getView
 * reuses recycled rows through a ShortcutKeyViewHolder stored as the row's tag. Each entry's title
 * and displayText are copied into it.
 */
package com.veltebex.android.neomemofree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class ShortcutKeyAdapter extends BaseAdapter {
	final TextEditorShortcutKeySettingsListActivity activity;
	private Context context;
	private LayoutInflater inflater;

	public ShortcutKeyAdapter(TextEditorShortcutKeySettingsListActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is read live from activity.entries, so it always matches that list's current
		// size.
		return activity.entries.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry. Callers must look up the entry in
		// activity.entries by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShortcutKeyViewHolder holder = null;
		if (convertView == null) {
			// A row is inflated only when there is no view to recycle. Its two TextViews are
			// looked up once and kept in the tag, so reused rows skip findViewById.
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, null);
			holder = new ShortcutKeyViewHolder(activity);
			holder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
			holder.subtitleView = (TextView) convertView.findViewById(android.R.id.text2);

			convertView.setTag(holder);
		} else {
			// A recycled row must carry a ShortcutKeyViewHolder tag set by the branch above, or
			// this cast fails.
			holder = (ShortcutKeyViewHolder) convertView.getTag();
		}

		// Every element of entries must be a ShortcutKeyEntry, or this cast throws.
		ShortcutKeyEntry record = activity.entries.get(position);
		holder.titleView.setText(record.title);
		holder.subtitleView.setText(record.displayText);
		return convertView;
	}

}
