/*
 * Closes the color chooser with an OK result that carries the four slider positions packed into
 * one long extra.
 */
package com.veltebex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

class ColorChooserOkListener implements View.OnClickListener {

	final ColorChooserActivity activity;

	private final SeekBar alphaBar;
	private final SeekBar redBar;
	private final SeekBar greenBar;
	private final SeekBar blueBar;

	ColorChooserOkListener(final ColorChooserActivity activity, final SeekBar alphaBar, final SeekBar redBar, final SeekBar greenBar, final SeekBar blueBar) {
		this.activity = activity;
		this.alphaBar = alphaBar;
		this.redBar = redBar;
		this.greenBar = greenBar;
		this.blueBar = blueBar;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent();
		// Each channel is shifted into its own byte in ARGB order. Widening to long first keeps
		// 255 << 24 positive (4278190080) instead of wrapping negative as an int would; for
		// example, 255, 16, 0 and 1 become 4279238657.
		intent.putExtra("com.veltebex.android.neomemofree.Color",
				(((long) alphaBar.getProgress() << 24) + ((long) redBar.getProgress() << 16) + ((long) greenBar.getProgress() << 8) + ((long) blueBar.getProgress())));
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
