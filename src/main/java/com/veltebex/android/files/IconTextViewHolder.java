/*
 * Caches the icon, name and path views of one bookmark row so IconTextAdapter can reuse them.
 */
package com.veltebex.android.files;

import android.widget.TextView;

class IconTextViewHolder {
    ImageView icon;
    TextView nameView;
    TextView pathView;
    final FileBrowserActivity activity;
    IconTextViewHolder(FileBrowserActivity activity2) {
    	activity = activity2;
    }
}
