/*
 * Adapts the activity's textTable to a list view. The row count is the length of table row 0, and
 * each list row shows the string from table row 1 at the same position.
 */
package com.veltebex.android.neomemofree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class TextListAdapter2 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	final TextSettingsActivity activity;

	public TextListAdapter2(TextSettingsActivity act, Context c) {
		activity = act;
		context = c;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null or empty table yields zero rows, so getView is not asked for an index the table
		// lacks.
		if (activity.textTable==null || activity.textTable.length==0) {
			return 0;
		} else {
			return activity.textTable[0].length;
		}
	}

	@Override
	public Object getItem(int position) {
		// Items carry no object of their own; the position serves as both item and id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder;
		// A new row is inflated once and tagged with its holder; a recycled row reuses that
		// holder's title view.
		if (convertView == null) {
			holder = new ItemViewHolder(activity);
			convertView = inflater.inflate(R.layout.list_item_text_mid_white, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// アダプターにセットしたリストから、positionで指定されたデータを取り出す
		holder.titleView.setText((String) activity.textTable[1][position]);

		return convertView;
	}

}
