package com.veltebex.android.files;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Blocks an inserted "/" or "\" as well as line breaks and tab, because these cannot appear in a
 * file name.
 */
public class FileNameInputFilter implements InputFilter {

	public FileNameInputFilter() {
	}

	@Override
	public CharSequence filter(final CharSequence source, final int start, final int end,
			final Spanned dest, final int dstart, final int dend) {

		// Returning "" drops the insertion; null accepts it unchanged.
		return (source.equals("/") || source.equals("\\")
				|| source.equals("\n") || source.equals("\r")
				|| source.equals("\r\n") || source.equals("\n\r") || source
					.equals("\t")) ? "" : null;
	}
}
