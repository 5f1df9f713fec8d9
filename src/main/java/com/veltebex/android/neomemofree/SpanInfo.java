/*
 * Serializable holder for page, line and column indices, a line width and a line count, all
 * starting at zero.
 */
package com.veltebex.android.neomemofree;

import java.io.Serializable;

public class SpanInfo
	implements Serializable {
	protected int pageIndex = 0;
	protected int lineIndex = 0;
	protected int columnIndex = 0;
	protected float lineWidth = 0;
	protected int lineCount = 0;
}
