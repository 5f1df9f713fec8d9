/*
 * Caches an order row's check icon and label views as the row's tag, so recycled rows skip lookup.
 */
package com.veltebex.android.neomemofree;

import android.widget.TextView;

import com.veltebex.android.ui.ImageView;

class OrderItemHolder {

    final TextOrderSettingsActivity activity;

    protected ImageView checkIcon;
    protected TextView label;

    OrderItemHolder(TextOrderSettingsActivity activity) {
        this.activity = activity;
    }
}
