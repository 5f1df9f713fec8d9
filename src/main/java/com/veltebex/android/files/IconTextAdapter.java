/*
 * Lists bookmarks from activity.dataArray, indexed as the columns BookmarkDatabase.loadAll
 * returns: names at index 1, paths at 2 and icon numbers at 3. The row count is the length of
 * column 0. Each row shows an icon, a name and a path.
 */
package com.veltebex.android.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltebex.android.neomemofree.R;

class IconTextAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    
    final FileBrowserActivity activity;

    public IconTextAdapter(FileBrowserActivity activity, Context context) {
    	this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
    	// A null array, or one with no columns, counts as zero rows instead of throwing.
    	if (activity.dataArray == null || activity.dataArray.length == 0) {
    		return 0;
    	}
        return activity.dataArray[0].length;
    }

    @Override
	public Object getItem(int position) {
        return position;
    }

    @Override
	public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {

        IconTextViewHolder holder;
        // Each row is inflated once, and its three views are cached in an IconTextViewHolder tag
        // for reuse.
        if (convertView == null) {
            holder = new IconTextViewHolder(activity);
            convertView = inflater.inflate(R.layout.list_item_icon_text_path, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.text1);
            holder.pathView = (TextView) convertView.findViewById(R.id.text2);
            convertView.setTag(holder);
        } else {
            holder = (IconTextViewHolder) convertView.getTag();
        }  
        // A stored icon number of 0 shows icon 0, and any other value shows 99998. The column
        // values have to be Long objects, or the cast fails.
        holder.icon.setIconNo(((Long)activity.dataArray[3][position]).longValue() == 0 ? 0 : 99998);
        holder.nameView.setText((String)activity.dataArray[1][position]);
        holder.pathView.setText((String)activity.dataArray[2][position]);

        return convertView;
    }
}
