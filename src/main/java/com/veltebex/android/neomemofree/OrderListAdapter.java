/*
 * Feeds the reorderable text list from the activity's items, one row per OrderItem in its current
 * order. Each row shows the item title, with the check icon only at selectedPosition, so after a
 * move listener changes items or selectedPosition, notifyDataSetChanged redraws both titles and
 * the check mark.
 */
package com.veltebex.android.neomemofree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltebex.android.ui.ImageView;

class OrderListAdapter extends BaseAdapter {

    final TextOrderSettingsActivity activity;

    private Context context;
    private LayoutInflater inflater;

    public OrderListAdapter(TextOrderSettingsActivity activity, Context c) {
        this.activity = activity;
        this.context = c;
        this.inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return this.activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Item and id are the position, not the OrderItem or its record id; callers index items
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItem item = this.activity.items.get(position);
        OrderItemHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(
                    R.layout.list_item_icon_text_for_order_white, null);
            holder = new OrderItemHolder(this.activity);
            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.check_icon);
            holder.label = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }

        // The icon is cleared on every other row because a recycled row may still carry the check
        // from its previous position.
        if (position == this.activity.selectedPosition) {
            holder.checkIcon.setImageDrawable(this.activity.checkIcon);
        } else {
            holder.checkIcon.setImageDrawable(null);
        }

        holder.label.setText(item.title);

        return convertView;
    }
}
