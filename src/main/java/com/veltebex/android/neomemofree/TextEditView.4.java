package com.veltebex.android.neomemofree;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import com.veltebex.android.util.ErrorFormatter;
import java.util.ArrayList;

public class TextEditView extends View implements ViewTreeObserver.OnPreDrawListener
{
	public ScrollRefreshHandler		errorHandler;
	protected float					cellWidth;
	protected float					wideCharWidth;
	protected int					contentHeight;
	protected Handler				handler		= new Handler();
	protected int					fontSize		= 18;
	protected int					lineHeight	= 14;
	protected int					tabIndentSize	= 4;
	protected String				fontFamily	= LineBreaks.lineBreaks[0];
	protected int					ascent;
	protected TextEditViewEventListener
									callback;
	protected ArrayList<TextLine>	lines;
	protected int					cursorLine;
	protected int					cursorCharIndex;
	protected boolean				caretVisible2;
	protected int					baseIndex;
	protected int					defaultPadding;
	protected int					contentWidth;
	protected TextLine				currentLine;
	protected Paint					textPaint, highlightPaint;

	/**
	 * Replaces the text between two positions given in either order. It returns {line, char after
	 * the new text, change in row count, rows from the first position to the end position plus the
	 * selection and caret rows, first line index, first char}. It returns null after reporting an
	 * error.
	 */
	protected int[] replaceRange(int startLine, int startChar, int endLine, int endChar, String replacement, boolean restoreCaret, boolean registGhost)
	{
		int[] result = null;
		try {
			// true unless the start position lies before the end position
			boolean caretAtFirst;
			int firstLineIndex, firstChar, lastLineIndex, lastChar;
			switch (comparePosition(startLine, startChar, endLine, endChar)) {
			case -1:
				caretAtFirst = false;
				firstLineIndex = startLine;
				firstChar = startChar;
				lastLineIndex = endLine;
				lastChar = endChar;
				break;
			case 1:
				caretAtFirst = true;
				firstLineIndex = endLine;
				firstChar = endChar;
				lastLineIndex = startLine;
				lastChar = startChar;
				break;
			default:
				if (replacement.length() == 0) {
					// An empty range with an empty replacement changes nothing, so the position
					// comes back with zero deltas.
					return new int[] {startLine, startChar, 0, 0, startLine, startChar};
				}
				caretAtFirst = true;
				firstLineIndex = startLine;
				firstChar = startChar;
				lastLineIndex = endLine;
				lastChar = endChar;
				break;
			}
			TextLine firstLine = lines.get(firstLineIndex);
			TextLine lastLine = lines.get(lastLineIndex);
			int[] startPos = toLinePosition(firstLine, firstChar);
			// Rows spanned by the selection are counted only when the start precedes the end.
			int selectionRows = caretAtFirst ? 0 : getOffsetBetween(lastLineIndex, toLinePosition(lastLine, lastChar)[0], firstLineIndex, startPos[0]);
			int[] cursorPos = toLinePosition(currentLine, cursorCharIndex);
			int cursorRows;
			// When restoreCaret and registGhost are both set, the caret's row distance is left out
			// of the result.
			if (restoreCaret && registGhost) {
				cursorRows = 0;
			}
			else {
				int[] caretPos = caretAtFirst ? toLinePosition(firstLine, firstChar) : toLinePosition(lastLine, lastChar);
				cursorRows = getOffsetBetween(cursorLine, cursorPos[0], endLine, caretPos[0]);
			}
			// The row count is taken before the text changes, so the deltas below can subtract the
			// old rows.
			int startLineSize = countLineStarts(firstLine);
			int rowDelta;
			int outLine;
			int outChar;
			if (firstLineIndex != lastLineIndex) {
				String text1 = firstLine.text;
				// The cached widths, breaks and layout describe the old text and are dropped.
				firstLine.charWidths = null;
				firstLine.lineStarts = new int[1];
				firstLine.layoutCache = null;
				String text2 = lastLine.text;
				// Keeps the head of the first line and the tail of the last line. The lines
				// between them are removed below.
				firstLine.text = text1.substring(0, firstChar) + text2.substring(lastChar);
				// Starts negative by the rows removed. For example, a first line of 3 rows and a
				// last line of 2 give -4, since the merged line keeps one row.
				int offset = 0 - (startLineSize - 1) - countLineStarts(lastLine);
				lines.remove(lastLineIndex);
				// Removes from the highest index down, so lines still to be removed keep their
				// indexes.
				for (int llse = lastLineIndex - 1; llse > firstLineIndex; llse--) {
					offset -= countLineStarts(lines.get(llse));
					lines.remove(llse);
				}
				if (replacement.length() > 0) {
					// reserve is false, so insertText leaves contentHeight alone. It is adjusted
					// here once with the combined delta.
					int[] pos = insertText(firstLineIndex, firstChar, replacement, false, false);
					if (pos == null) {
						return null;
					}
					outLine = pos[0];
					outChar = pos[1];
					rowDelta = pos[2] + offset;
					contentHeight += lineHeight*rowDelta;
				}
				else {
					layoutLine(firstLine, textPaint, contentWidth, 0, true, firstLineIndex == cursorLine && caretVisible2, false);
					rowDelta = countLineStarts(firstLine) - 1 + offset;
					contentHeight += lineHeight*rowDelta;
					outChar = firstChar;
					outLine = firstLineIndex;
				}
			}
			else {
				String text1 = firstLine.text;
				firstLine.charWidths = null;
				setLineBreaks(firstLine, new int[1]);
				firstLine.layoutCache = null;
				// Guards against lastChar sitting at the end of the line.
				firstLine.text = text1.substring(0, firstChar) + ((lastChar < text1.length()) ? text1.substring(lastChar) : "");
				if (replacement.length() > 0) {
					int[] pos = insertText(firstLineIndex, firstChar, replacement, false, false);
					if (pos == null) {
						return null;
					}
					outLine = pos[0];
					outChar = pos[1];
					// pos[2] is the rows added by the insertion. The rows the line had beyond its
					// first before the edit are subtracted.
					rowDelta = pos[2] - (startLineSize - 1);
					contentHeight += lineHeight*rowDelta;
				}
				else {
					layoutLine(firstLine, textPaint, contentWidth, 0, true, firstLineIndex == cursorLine && caretVisible2, false);
					rowDelta = countLineStarts(firstLine) - startLineSize;
					contentHeight += lineHeight*rowDelta;
					outChar = firstChar;
					outLine = firstLineIndex;
				}
			}
			int[] endPos = toLinePosition(lines.get(outLine), outChar);
			result = new int[]{outLine, outChar, rowDelta, getOffsetBetween(firstLineIndex, startPos[0], outLine, endPos[0]) + selectionRows + cursorRows, firstLineIndex, firstChar};
		} catch (Throwable e2) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e2));
			errorHandler.stop();
			callback.onError(e2);
		}
		return result;
	}

	/**
	 * Inserts text at line/charIndex and treats "\n", "\r" and "\r\n" as line breaks. It returns
	 * {end line, end column, rows added, row distance from start to end}, or null after reporting
	 * an error. contentHeight changes only when reserve is true.
	 */
	protected int[] insertText(int line, int charIndex, String text, boolean registGhost, boolean reserve)
	{
		try {
			boolean beforeMoved = false;
			boolean setFontFamily = false;
			int offset = 0;
			int[] startPos = toLinePosition(lines.get(line), charIndex);
			int mLen = text.length();
			int sIndex = 0;
			int startColumn = charIndex;
			int startLine = line;
			for (int t = 0; t < mLen; t++) {
				switch (text.charAt(t)) {
				case '\n':
				case '\r':
					{
						TextLine newLine = new TextLine();
						// true when the current line was split and the new line holds its tail
						boolean proceeded;
						if (!beforeMoved) {
							// At column 0 the segment becomes a new line placed before the
							// existing line, which keeps its text and shifts down.
							if (charIndex == 0) {
								newLine.text = text.substring(sIndex, t);
								beforeMoved = true;
								proceeded = false;
							}
							else {
								// Otherwise the line is split. It keeps the text before charIndex
								// plus the segment, and the rest moves into the new line inserted
								// after it.
								TextLine row = lines.get(startLine);
								String text1 = row.text;
								int oldRows = countLineStarts(row);
								row.charWidths = null;
								row.layoutCache = null;
								if (charIndex < text1.length()) {
									newLine.text = text1.substring(charIndex);
								}
								else {
									newLine.text = "";
								}
								row.text = text1.substring(0, charIndex) + text.substring(sIndex, t);
								layoutLine(row, textPaint, contentWidth, 0, true, startLine == cursorLine && caretVisible2, false);
								offset += countLineStarts(row) - oldRows;
								startLine += 1;
								beforeMoved = true;
								proceeded = true;
							}
						}
						else {
							newLine.text = text.substring(sIndex, t);
							proceeded = false;
						}
						layoutLine(newLine, textPaint, contentWidth, 0, true, startLine == cursorLine && caretVisible2, false);
						offset += countLineStarts(newLine);
						lines.add(startLine, newLine);
						// After a split, startLine already points past the head, so the new tail
						// line becomes the target without a second increment.
						if (!proceeded) {
							startLine += 1;
						}
						startColumn = 0;
						// the first line break found becomes the line separator
						if (text.charAt(t) == '\r') {
							// "\r\n" counts as one break, and t++ skips the '\n'.
							if (t < mLen - 1 && text.charAt(t+1) == '\n') {
								sIndex = t+2;
								t++;
								if (registGhost && !setFontFamily) {
									fontFamily = "\r\n";
									setFontFamily = true;
								}
								break;
							}
							sIndex = t+1;
							if (registGhost && !setFontFamily) {
								fontFamily = "\r";
								setFontFamily = true;
							}
						}
						else {
							sIndex = t+1;
							if (registGhost && !setFontFamily) {
								fontFamily = "\n";
								setFontFamily = true;
							}
						}
						break;
					}
				}
			}
			boolean mustFinished;
			// Text after the last break goes into the line at startLine at startColumn. For
			// example, inserting "ab\ncd" at column 3 of "hello" gives "helab" and "cdlo", ending
			// at column 2.
			if (sIndex < mLen) {
				if (startLine < lines.size()) {
					TextLine row = lines.get(startLine);
					int oldRows = countLineStarts(row);
					row.charWidths = null;
					setLineBreaks(row, new int[1]);
					row.layoutCache = null;
					String text1 = row.text;
					if (text1.length() > 0) {
						row.text = new StringBuffer(text1.substring(0, startColumn)).append(text.substring(sIndex)).append(text1.substring(startColumn)).toString();
						startColumn += mLen - sIndex;
					}
					else {
						row.text = text.substring(sIndex);
						startColumn = row.text.length();
					}
					layoutLine(row, textPaint, contentWidth, 0, true, startLine == cursorLine && caretVisible2, false);
					offset += countLineStarts(row) - oldRows;
				}
				else {
					TextLine row = new TextLine();
					row.text = text.substring(sIndex);
					startColumn = row.text.length();
					lines.add(startLine, row);
					layoutLine(row, textPaint, contentWidth, 0, true, startLine == cursorLine && caretVisible2, false);
					offset += countLineStarts(row);
				}
				mustFinished = false;
			}
			else {
				// When the text ends with a break, the end position is column 0 of startLine.
				mustFinished = true;
			}
			if (reserve) {
				contentHeight += lineHeight*offset;
			}
			int endColumn = mustFinished ? 0 : startColumn;
			int[] endPos = toLinePosition(lines.get(startLine), endColumn);
			int rows = getOffsetBetween(line, startPos[0], startLine, endPos[0]);
			return new int[]{startLine, endColumn, offset, rows};
		} catch (Throwable e2) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e2));
			errorHandler.stop();
			callback.onError(e2);
		}
		return null;
	}

	/**
	 * Draws buf from `from` to `to` (shifted by baseIndex) starting at x, and returns {x after
	 * drawing, column after}. Characters wider than cellWidth count as two columns.
	 */
	protected int[] drawSpans(Canvas canvas, Paint paint, int x, int baseLine, CharSequence buf, int from, int to, final TouchState[] spans, float[] charWidths, int pos)
	{
		try {
			// A copy is used so color and underline changes don't reach the caller's paint.
			Paint p = new Paint(paint);
			int reg1start = from - baseIndex;
			int reg1end = to - baseIndex;
			int width = 0;
			int curCol = pos;
			if (spans != null && spans.length > 0) {
				// characters of one style are drawn as one run
				int endReg1 = reg1end;
				int startReg1 = reg1start;
				for (; reg1start < reg1end; reg1start++) {
					if (charWidths[baseIndex + reg1start] > cellWidth) {
						curCol += 2;
					}
					else {
						curCol += 1;
					}
					// A style change flushes the run so far. Here dragging sets underline, and
					// startY sets the text color and startX fills a highlight behind it, each
					// unless it is Integer.MAX_VALUE.
					if (spans[startReg1].dragging != spans[reg1start].dragging ||
							spans[startReg1].startX != spans[reg1start].startX ||
							spans[startReg1].startY != spans[reg1start].startY) {
						p.setUnderlineText(spans[startReg1].dragging);
						if (spans[startReg1].startY != Integer.MAX_VALUE) {
							p.setColor(spans[startReg1].startY);
						}
						width = Math.round(p.measureText(buf, startReg1, endReg1+1));
						if (spans[startReg1].startX != Integer.MAX_VALUE) {
							highlightPaint.setColor(spans[startReg1].startX);
							canvas.drawRect(x, baseLine, x+width, baseLine+lineHeight, highlightPaint);
						}
						canvas.drawText(buf, startReg1, endReg1+1, x, baseLine+ascent, p);
						endReg1 = reg1start;
						startReg1 = reg1start;
						x += width;
					}
					else {
						endReg1 = reg1start;
					}
				}
				if (spans.length > startReg1) {
					p.setUnderlineText(spans[startReg1].dragging);
					if (spans[startReg1].startY != Integer.MAX_VALUE) {
						p.setColor(spans[startReg1].startY);
					}
					width = Math.round(p.measureText(buf, startReg1, reg1end));
					if (spans[startReg1].startX != Integer.MAX_VALUE) {
						highlightPaint.setColor(spans[startReg1].startX);
						canvas.drawRect(x, baseLine, x+width, baseLine+lineHeight, highlightPaint);
					}
					canvas.drawText(buf, startReg1, reg1end, x, baseLine+ascent, p);
				}
				else {
					canvas.drawText(buf, startReg1, reg1end, x, baseLine+ascent, textPaint);
				}
				x += width;
			}
			else {
				// Without spans the whole range is drawn underlined as one run.
				for (int reg = reg1start; reg < reg1end; reg++) {
					if (charWidths[baseIndex + reg] > cellWidth) {
						curCol += 2;
					}
					else {
						curCol += 1;
					}
				}
				width = Math.round(p.measureText(buf, reg1start, reg1end));
				p.setUnderlineText(true);
				canvas.drawText(buf, reg1start, reg1end, x, baseLine+ascent, p);
				x += width;
			}
			return new int[]{x, curCol};
		} catch (Throwable e2) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e2));
			errorHandler.stop();
			callback.onError(e2);
		}
		return null;
	}

	/**
	 * Measures the first pos characters of row rowIndex, and returns {pixel width, column counted
	 * from the row's columnStarts entry}. U+3000 adds wideCharWidth and two columns.
	 */
	protected int[] getRowExtent(TextLine line, int rowIndex, int pos)
	{
		int[] result;
		try {
			float[] charWidths = line.charWidths;
			// Widths measured here are not stored back on the line.
			if (charWidths == null) {
				charWidths = new float[line.text.length()];
				textPaint.getTextWidths(line.text, charWidths);
			}
			int reg2start = getLineStarts(line)[rowIndex];
			int reg2end = pos + reg2start;
			int column = 0;
			float reg2width = 0f;
			char singleChar;
			for (int r2s = reg2start; r2s < reg2end; r2s++) {
				singleChar = line.text.charAt(r2s);
				if (singleChar == '\t') {
					// A tab advances to the next multiple of tabIndentSize. At column 5 with a
					// size of 4 it covers 3 columns.
					int rem = column % tabIndentSize;
					float charWidth = (tabIndentSize-rem) * cellWidth;
					// a tab that would pass the right edge only fills the row up to it
					if (reg2width+charWidth > contentWidth) {
						// Only whole cells are added, while the column still advances by the full
						// tab. With contentWidth 100, a width of 90 and cellWidth 4, it adds 2
						// cells (8px).
						reg2width += ((contentWidth-Math.round(reg2width))/(Math.round(cellWidth))) * cellWidth;
					}
					else {
						reg2width += charWidth;
					}
					column += tabIndentSize - rem;
				}
				else if (singleChar == '\u3000') {
					reg2width += wideCharWidth;
					column += 2;
				}
				else {
					reg2width += charWidths[r2s];
					if (charWidths[r2s] > cellWidth) {
						column += 2;
					}
					else {
						column += 1;
					}
				}
			}
			result = new int[]{Math.round(reg2width), line.columnStarts[rowIndex]+column};
		} catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			errorHandler.stop();
			callback.onError(e);
			// On failure the width is 0 and the column is the row's start column.
			result = new int[2];
			result[1] = line.columnStarts[rowIndex];
		}
		return result;
	}

	/**
	 * Hit-tests pos_x on row part_number and returns seven ints. [0] is the caret char index, [1]
	 * the caret x, [2] the caret column, [3] is 1 only when x lies past the row's last character,
	 * and [4]-[6] describe the character hit and the width and column before it.
	 */
	protected int[] findWrapPoint(TextLine line, int line_number, int part_number, int pos_x)
	{
		try {
			int linePart = countLineStarts(line);
			// The layout is built if missing, because charWidths are read below.
			if (line.layoutCache == null) {
				layoutLine(line, textPaint, contentWidth, 0, false, line_number == cursorLine && caretVisible2, true);
			}
			int[] starts = getRunRange(line, part_number);
			// x is made relative to the text's left edge.
			float x = pos_x - defaultPadding;
			float reg3width = 0f;
			int column = 0;
			float tempReg3width = 0f;
			int prevColumn = 0;
			int reg2start = starts[0];
			int reg3end = starts[1];
			while (reg2start < reg3end) {
				char c = line.text.charAt(reg2start);
				float nextWidth;
				int nextColumn;
				if (c == '\t') {
					int rem = column % tabIndentSize;
					float charWidth = (tabIndentSize-rem)*cellWidth;
					if (x <= reg3width+charWidth) {
						float hitWidth;
						int hitColumn;
						int hitIndex;
						// past the middle of the tab the position goes behind it, unless the row is wrapped there
						if (((part_number < linePart - 1 && reg2start < reg3end - 1) || part_number == linePart - 1) && x > charWidth/2f + reg3width) {
							hitColumn = tabIndentSize - rem + column;
							hitWidth = reg3width+charWidth;
							tempReg3width = reg3width;
							hitIndex = reg2start;
							reg2start++;
							prevColumn = column;
						}
						else {
							hitColumn = column;
							hitWidth = reg3width;
							hitIndex = reg2start;
						}
						int[] result = new int[7];
						result[0] = reg2start;
						result[1] = Math.round(hitWidth);
						result[2] = hitColumn + line.columnStarts[part_number];
						result[4] = hitIndex;
						result[5] = Math.round(tempReg3width);
						result[6] = prevColumn;
						return result;
					}
					nextWidth = reg3width+charWidth;
					nextColumn = tabIndentSize - rem + column;
				}
				else {
					float charWidth = c == '\u3000' ? wideCharWidth : line.charWidths[reg2start];
					if (x <= reg3width+charWidth) {
						float hitWidth;
						int hitColumn;
						int hitIndex;
						// The same midpoint rule as for tabs applies to ordinary characters.
						// U+3000 uses wideCharWidth.
						if (((part_number < linePart - 1 && reg2start < reg3end - 1) || part_number == linePart - 1) && x > charWidth/2f + reg3width) {
							hitWidth = reg3width+charWidth;
							hitIndex = reg2start+1;
							if (charWidth > cellWidth) {
								hitColumn = column + 2;
							}
							else {
								hitColumn = column + 1;
							}
							prevColumn = column;
						}
						else {
							hitWidth = reg3width;
							reg3width = tempReg3width;
							hitIndex = reg2start;
							hitColumn = column;
						}
						int[] result = new int[7];
						result[0] = hitIndex;
						result[1] = Math.round(hitWidth);
						result[2] = hitColumn + line.columnStarts[part_number];
						result[4] = reg2start;
						result[5] = Math.round(reg3width);
						result[6] = prevColumn;
						return result;
					}
					nextWidth = reg3width+charWidth;
					nextColumn = charWidth > cellWidth ? column + 2 : column + 1;
				}
				reg2start++;
				tempReg3width = reg3width;
				reg3width = nextWidth;
				prevColumn = column;
				column = nextColumn;
			}
			return new int[]{
					reg3end,
					Math.round(reg3width),
					column + line.columnStarts[part_number],
					1,
					reg3end > 0 ? reg3end-1 : 0,
					Math.round(tempReg3width),
					prevColumn};
		} catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			errorHandler.stop();
			callback.onError(e);
		}
		return null;
	}

}
