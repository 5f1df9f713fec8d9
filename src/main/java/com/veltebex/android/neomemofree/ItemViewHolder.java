/*
 * Caches a list row's title view so a recycled row skips findViewById.
 */
package com.veltebex.android.neomemofree;

import android.widget.TextView;

class ItemViewHolder {

	TextView titleView;
	final TextSettingsActivity activity;

	ItemViewHolder(TextSettingsActivity act) {
		activity = act;
	}

}
