/*
 * Renders the ordering screen's items list and marks the row at selectedIndex with the activity's
 * check drawable. Row views are recycled through BookmarkOrderViewHolder, and the move listeners
 * call notifyDataSetChanged after they edit items.
 */
package com.veltebex.android.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltebex.android.neomemofree.R;

class BookmarkOrderAdapter extends BaseAdapter {
	
	final BookmarksOrderSettingsActivity activity;
	
	private Context context;

	private LayoutInflater inflater;
	
	public BookmarkOrderAdapter(BookmarksOrderSettingsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		// The item returned is the boxed position, not the BookmarkOrderItem itself.
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		BookmarkOrderItem item = activity.items.get(position);
		
		BookmarkOrderViewHolder holder;
		// Views are inflated and looked up only when no recycled row is offered, and the holder is
		// stored as the tag for later reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_icon_text_path_for_order_white, null);
			holder = new BookmarkOrderViewHolder(activity);
			holder.checkIcon = (com.veltebex.android.ui.ImageView)convertView.findViewById(R.id.check_icon);
			holder.fileIcon = (ImageView)convertView.findViewById(R.id.file_icon);
			holder.nameText = (TextView)convertView.findViewById(R.id.text1);
			holder.pathText = (TextView)convertView.findViewById(R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (BookmarkOrderViewHolder)convertView.getTag();
		}
		
		// A recycled row may still show the check from another position, so unselected rows clear
		// it explicitly.
		if (position == activity.selectedIndex) {
			holder.checkIcon.setImageDrawable(activity.checkDrawable);
		} else {
			holder.checkIcon.setImageDrawable(null);
		}

		// An iconType of 0 gives icon number 0 and any other value gives 99998, the same mapping
		// the settings list uses.
		holder.fileIcon.setIconNo(item.iconType == 0L ? 0 : 99998);
		holder.nameText.setText(item.name);
		holder.pathText.setText(item.path);
		
		return convertView;
	}

}
