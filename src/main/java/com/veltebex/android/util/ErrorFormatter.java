package com.veltebex.android.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Formats a Throwable for the error log.
 */
public class ErrorFormatter {

	/**
	 * Returns the stack trace text of the Throwable, with its causes.
	 */
	public static String format(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
