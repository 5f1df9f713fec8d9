/*
 * Updates the green readout and the color preview while the user drags the green slider, combining
 * the new green value with the current alpha, red and blue bar positions.
 */
package com.veltebex.android.ui;

import android.widget.SeekBar;
import android.widget.TextView;

class GreenSliderListener implements SeekBar.OnSeekBarChangeListener {

	final ColorChooserActivity activity;

	private final TextView valueText;
	private final ColorChooserView colorView;
	private final SeekBar alphaBar;
	private final SeekBar redBar;
	private final SeekBar blueBar;

	GreenSliderListener(final ColorChooserActivity activity, final TextView valueText, final ColorChooserView colorView, final SeekBar alphaBar, final SeekBar redBar,
			final SeekBar blueBar) {
		this.activity = activity;
		this.valueText = valueText;
		this.colorView = colorView;
		this.alphaBar = alphaBar;
		this.redBar = redBar;
		this.blueBar = blueBar;
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		if (fromUser) {
			valueText.setText(String.valueOf(progress));
			colorView.setColor(alphaBar.getProgress(), redBar.getProgress(), progress, blueBar.getProgress());
		}
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}

}
