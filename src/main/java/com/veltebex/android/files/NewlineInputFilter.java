/*
 * Input filter that drops a whole insertion if it contains a newline, carriage return or tab,
 * which keeps the field on one line. Unlike FileNameInputFilter, it lets slashes through;
 * returning null accepts text unchanged.
 */
package com.veltebex.android.files;

import android.text.InputFilter;
import android.text.Spanned;

public class NewlineInputFilter implements InputFilter {

	public NewlineInputFilter() {
	}

	@Override
	public CharSequence filter(final CharSequence source, final int start, final int end,
			final Spanned dest, final int dstart, final int dend) {

		for (int i = start; i < end; i++) {
			final char c = source.charAt(i);
			if (c == '\n' || c == '\r' || c == '\t') {
				return "";
			}
		}
		return null;
	}
}
