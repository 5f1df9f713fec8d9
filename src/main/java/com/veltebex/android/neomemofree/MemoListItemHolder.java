package com.veltebex.android.neomemofree;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Kept in the row view's tag so its views are looked up only once.
 */
class MemoListItemHolder {
	
	MainActivity activity;
	
	
	TextView titleView;
	
	TextView dateView;
	
	ImageView iconView;
	
	
	MemoListItemHolder(MainActivity act) {
		
		activity = act;
	}
}
