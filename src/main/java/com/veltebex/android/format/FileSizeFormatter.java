package com.veltebex.android.format;

import android.content.Context;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats file sizes and counts for display.
 */
public class FileSizeFormatter {
	private static final String[] units = { "B", "KB", "MB", "GB", "TB" };

	/**
	 * Returns the size in the largest unit that keeps it at 1 or more, e.g. "2.0 KB" for 2048.
	 */
	public static String formatHumanSize(long size) {
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, units[unit]);
	}

	/**
	 * Returns the size in bytes with the grouping of the context's locale, e.g. "2,048 bytes".
	 */
	public static String formatExactSize(long size, Context context) {
		Locale locale = context.getResources().getConfiguration().getLocales().get(0);
		return NumberFormat.getInstance(locale).format(size) + " bytes";
	}

	public static String formatCount(long count) {
		return NumberFormat.getInstance().format(count);
	}
}
