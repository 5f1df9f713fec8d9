/*
 * Feeds the font choice list, one row per fontLabels entry, with the first five rows drawn in the
 * typeface they name. Rows are recycled through FontItemHolder tags. Item and id are both just the
 * position, so a row is identified by its index, the same index FontChooserClickListener passes to
 * setFontNo.
 */
package com.veltebex.android.neomemofree;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class FontListAdapter extends BaseAdapter {

    final TextEditorViewSettingsActivity activity;

    private Context context;
    private LayoutInflater inflater;

    public FontListAdapter(TextEditorViewSettingsActivity activity, Context c) {
        this.activity = activity;
        this.context = c;
        this.inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        // A null fontLabels counts as zero rows, so getView is never asked to index it.
        return this.activity.fontLabels == null ? 0
                : this.activity.fontLabels.length;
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
        FontItemHolder holder;

        if (convertView == null) {
            holder = new FontItemHolder(this.activity);
            convertView = this.inflater.inflate(R.layout.list_item_text_mid,
                    null);
            holder.label = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (FontItemHolder) convertView.getTag();
        }

        // Positions 0 to 4 preview default, bold, monospace, sans serif and serif in the order the
        // chooser applies them; any later row, such as the pick-a-file entry, uses the default
        // face.
        switch (position) {
        case 0:
            holder.label.setTypeface(Typeface.DEFAULT);
            break;
        case 1:
            holder.label.setTypeface(Typeface.DEFAULT_BOLD);
            break;
        case 2:
            holder.label.setTypeface(Typeface.MONOSPACE);
            break;
        case 3:
            holder.label.setTypeface(Typeface.SANS_SERIF);
            break;
        case 4:
            holder.label.setTypeface(Typeface.SERIF);
            break;
        default:
            holder.label.setTypeface(Typeface.DEFAULT);
            break;
        }

        // The text is set on every call, new or recycled, since a reused row still holds the label
        // of its previous position.
        holder.label.setText(this.activity.fontLabels[position]);

        return convertView;
    }
}
