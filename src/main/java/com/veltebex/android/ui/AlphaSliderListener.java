/*
 * Updates the alpha readout and the color preview while the user drags the alpha slider, combining
 * the new alpha value with the current red, green and blue bar positions.
 */
package com.veltebex.android.ui;

import android.widget.SeekBar;
import android.widget.TextView;

class AlphaSliderListener implements SeekBar.OnSeekBarChangeListener {

	final ColorChooserActivity activity;

	private final TextView valueText;
	private final ColorChooserView colorView;
	private final SeekBar redBar;
	private final SeekBar greenBar;
	private final SeekBar blueBar;

	AlphaSliderListener(final ColorChooserActivity activity, final TextView valueText, final ColorChooserView colorView, final SeekBar redBar, final SeekBar greenBar,
			final SeekBar blueBar) {
		this.activity = activity;
		this.valueText = valueText;
		this.colorView = colorView;
		this.redBar = redBar;
		this.greenBar = greenBar;
		this.blueBar = blueBar;
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		if (fromUser) {
			valueText.setText(String.valueOf(progress));
			colorView.setColor(progress, redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
		}
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}

}
