/*
 * A row in the text order list: the record id and its displayed title.
 */
package com.veltebex.android.neomemofree;

class OrderItem {

    final TextOrderSettingsActivity activity;

    protected long id;
    protected String title;

    OrderItem(TextOrderSettingsActivity activity) {
        this.activity = activity;
    }
}
