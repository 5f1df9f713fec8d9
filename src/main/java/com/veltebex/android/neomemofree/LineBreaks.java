/*
 * The three line-break sequences, LF, CRLF and CR, as a shared array.
 */
package com.veltebex.android.neomemofree;

public class LineBreaks {
	
	public static final String[] lineBreaks = new String[] {"\n",
															"\r\n",
															"\r"};
}
