/*
 * Adapter that lists strings from the editor activity's cachedObjectTable. Row 0 fixes the item
 * count and row 1 supplies each item's text, so row 1 must be at least as long as row 0. Items and
 * ids are simply positions.
 */
package com.veltebex.android.neomemofree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class TextListAdapter extends BaseAdapter {
	
	TextEditorActivity activity;
	
	
	private Context         context;
	
	private LayoutInflater  inflater;
	
	
	public TextListAdapter(TextEditorActivity act, Context _context) {
		
		super();
		
		activity = act;
		
		context = _context;
		
		inflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		
		// A null table or one with no rows yields zero items, so no row is ever requested.
		return activity.cachedObjectTable == null || activity.cachedObjectTable.length == 0 ? 0 : activity.cachedObjectTable[0].length;
	}
	
	public Object getItem(int position) {
		
		return position;
	}
	
	public long getItemId(int position) {
		
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TextListItemHolder holder = null;
		
		// New rows inflate the layout and store a holder in their tag; recycled rows reuse that
		// holder's TextView instead of looking it up again.
		if (convertView == null) {
			
			holder = new TextListItemHolder(activity);
			
			convertView = inflater.inflate(R.layout.dialog_list_item_inverse2, null);
			
			holder.textView = (TextView)convertView.findViewById(R.id.text1);
			
			convertView.setTag(holder);
		}
		else {
			
			holder = (TextListItemHolder)convertView.getTag();
		}
		
		holder.textView.setText((String)activity.cachedObjectTable[1][position]);
		
		return convertView;
	}
}
