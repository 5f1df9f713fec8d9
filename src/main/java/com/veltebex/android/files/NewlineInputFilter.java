package com.veltebex.android.files;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Blocks inserted line breaks and tab, keeping the text on one line.
 */
public class NewlineInputFilter implements InputFilter {

	public NewlineInputFilter() {
	}

	@Override
	public CharSequence filter(final CharSequence source, final int start, final int end,
			final Spanned dest, final int dstart, final int dend) {

		// Returning "" drops the insertion; null accepts it unchanged.
		return (source.equals("\n") || source.equals("\r")
				|| source.equals("\r\n") || source.equals("\n\r") || source
					.equals("\t")) ? "" : null;
	}
}
