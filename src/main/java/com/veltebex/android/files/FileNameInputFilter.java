/*
 * Input filter that rejects a whole insertion if it holds a slash, backslash, newline, carriage
 * return or tab. Returning "" drops the chunk, so pasting "a/b" inserts nothing; returning null
 * keeps clean text unchanged.
 */
package com.veltebex.android.files;

import android.text.InputFilter;
import android.text.Spanned;

public class FileNameInputFilter implements InputFilter {

	public FileNameInputFilter() {
	}

	@Override
	public CharSequence filter(final CharSequence source, final int start, final int end,
			final Spanned dest, final int dstart, final int dend) {

		for (int i = start; i < end; i++) {
			final char c = source.charAt(i);
			if (c == '/' || c == '\\' || c == '\n' || c == '\r' || c == '\t') {
				return "";
			}
		}
		return null;
	}
}
