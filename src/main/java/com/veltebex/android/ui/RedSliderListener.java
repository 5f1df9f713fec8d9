/*
 * Updates the red readout and the color preview while the user drags the red slider, combining the
 * new red value with the current alpha, green and blue bar positions.
 */
package com.veltebex.android.ui;

import android.widget.SeekBar;
import android.widget.TextView;

class RedSliderListener implements SeekBar.OnSeekBarChangeListener {

	final ColorChooserActivity activity;

	private final TextView valueText;
	private final ColorChooserView colorView;
	private final SeekBar alphaBar;
	private final SeekBar greenBar;
	private final SeekBar blueBar;

	RedSliderListener(final ColorChooserActivity activity, final TextView valueText, final ColorChooserView colorView, final SeekBar alphaBar, final SeekBar greenBar,
			final SeekBar blueBar) {
		this.activity = activity;
		this.valueText = valueText;
		this.colorView = colorView;
		this.alphaBar = alphaBar;
		this.greenBar = greenBar;
		this.blueBar = blueBar;
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		if (fromUser) {
			valueText.setText(String.valueOf(progress));
			colorView.setColor(alphaBar.getProgress(), progress, greenBar.getProgress(), blueBar.getProgress());
		}
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}

}
