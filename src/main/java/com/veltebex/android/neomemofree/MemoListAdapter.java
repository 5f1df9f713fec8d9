package com.veltebex.android.neomemofree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

class MemoListAdapter extends BaseAdapter {
	
	MainActivity activity;
	
	
	private Context         context;
	
	private LayoutInflater  inflater;
	
	
	public MemoListAdapter(MainActivity act, Context _context) {
		
		super();
		
		activity = act;
		
		context = _context;
		
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Column 0 of memoTable sets the row count; the empty table before the first refresh gives 0.
	 */
	public int getCount() {
		
		return activity.memoTable.length == 0 ? 0 : activity.memoTable[0].length;
	}
	
	public Object getItem(int position) {
		
		return position;
	}
	
	public long getItemId(int position) {
		
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MemoListItemHolder holder = null;
		
		// Recycled views reuse the holder in their tag, skipping inflate and lookup.
		if (convertView == null) {
			
			holder = new MemoListItemHolder(activity);
			
			convertView = inflater.inflate(R.layout.list_item_memo_white, null);
			
			holder.titleView = (TextView)convertView.findViewById(R.id.memo_list_title_text);
			holder.dateView = (TextView)convertView.findViewById(R.id.memo_list_date_text);
			holder.iconView = (ImageView)convertView.findViewById(R.id.memo_list_menu_icon);
			
			convertView.setTag(holder);
		}
		else {
			
			holder = (MemoListItemHolder)convertView.getTag();
		}
		
		// Column 2 is the title (the memo's first line), column 5 the last update in ms.
		holder.titleView.setText((String)activity.memoTable[2][position]);
		holder.dateView.setText(activity.dateFormat.format(new Date((Long)activity.memoTable[5][position])));
		
		// In edit mode a tap opens the memo actions, which the menu icon shows on each row.
		holder.iconView.setImageDrawable(activity.menuIcon);
		holder.iconView.setVisibility(activity.editMode ? View.VISIBLE : View.GONE);
		
		return convertView;
	}
}
