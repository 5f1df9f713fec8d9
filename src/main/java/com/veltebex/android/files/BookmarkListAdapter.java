/*
 * Feeds the bookmark settings list from the activity's bookmarkData, which is indexed as
 * [column][row], and reuses row views through BookmarkListViewHolder. Column 1 gives the name,
 * column 2 the path, and column 3 picks the icon.
 */
package com.veltebex.android.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltebex.android.neomemofree.R;

class BookmarkListAdapter extends BaseAdapter {

	final BookmarksSettingsActivity activity;

	private Context context;

	private LayoutInflater inflater;

	public BookmarkListAdapter(BookmarksSettingsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count is the length of the id column, and a null or zero-column array yields an
		// empty list instead of an exception.
		return activity.bookmarkData == null || activity.bookmarkData.length == 0 ? 0 : activity.bookmarkData[0].length;
	}

	@Override
	public Object getItem(int position) {
		// Items are just their positions, and callers read row data from bookmarkData directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookmarkListViewHolder holder;
		// Child views are looked up only for a freshly inflated row, while recycled rows keep
		// their holder in the view tag.
		if (convertView == null) {
			holder = new BookmarkListViewHolder(activity);
			convertView = inflater.inflate(R.layout.list_item_icon_text_path_white, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.file_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.text1);
			holder.pathText = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (BookmarkListViewHolder) convertView.getTag();
		}

		// Icon number 0 is used when column 3 is 0, and any other value maps to 99998.
		holder.iconView.setIconNo(((Long)activity.bookmarkData[3][position]) == 0 ? 0 : 99998);
		holder.nameText.setText((String) activity.bookmarkData[1][position]);
		holder.pathText.setText((String) activity.bookmarkData[2][position]);

		return convertView;
	}

}
