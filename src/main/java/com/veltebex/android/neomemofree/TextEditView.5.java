package com.veltebex.android.neomemofree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import com.veltebex.android.util.ErrorFormatter;
import java.util.ArrayList;
import java.util.HashMap;

public class TextEditView extends View implements ViewTreeObserver.OnPreDrawListener {
	protected Bitmap backBitmap;
	protected Canvas backCanvas;
	protected TextEditScrollView scrollView;
	public ErrorHook errorHook;
	protected float charWidth;
	protected float wideCharWidth;
	protected int contentHeight;
	protected String documentKey = "";
	protected Handler handler = new Handler();
	protected int textSize = 18;
	protected int lineHeight = 14;
	protected long textColor = -16777216L;
	protected long backgroundColor = -1L;
	protected long selectionColor = -13474561L;
	protected int tabWidth = 4;
	protected int visibleHeight;
	protected boolean redrawPending;
	protected boolean selectMode;
	protected boolean selectModeEventSuppressed;
	protected boolean inputPending;
	protected TextEditViewEventListener listener;
	protected boolean historyApplied;
	protected ArrayList lines;
	protected HashMap lineMap;
	protected int cursorLine;
	protected int cursorIndex;
	protected int firstVisibleLine;
	protected int firstLineOffsetY;
	protected int firstVisibleRow;
	protected int lastVisibleLine;
	protected int lastVisibleRow;
	protected int lastScrollY;
	protected int savedCursorIndex;
	protected float savedCursorX;
	protected int cursorX;
	protected int cursorY;
	protected int selectionStartLine;
	protected int selectionStartIndex;
	protected int selectionEndLine;
	protected int selectionEndIndex;
	protected boolean cursorMoved;
	protected int cursorRow;
	protected int touchStartX;
	protected int touchStartY;
	protected int touchLine;
	protected long touchDownTime;
	protected int touchIndex;
	protected long lastTapTime;
	protected int tapCount;
	protected CharSequence composingText;
	protected boolean caretVisible;
	protected boolean blinkOn;
	protected boolean canCut;
	protected boolean canCopy;
	protected boolean canPaste;
	protected boolean canDelete;
	protected boolean canSelectAll;
	protected boolean canSelectWord;
	protected boolean canSelectLine;
	protected int topPadding;
	protected int bottomPadding;
	protected int leftPadding;
	protected int wrapWidth;
	protected boolean relayoutRequested;
	protected boolean relayoutKeepPosition;
	protected boolean relayoutScrollToCursor;
	protected boolean focused;
	protected boolean hasChanges;
	protected int historyIndex;
	protected EditCommandsDbHelper historyStore;
	protected EditCommand historyCommand;
	protected int savedHistoryIndex;
	protected boolean softInputBlocked;
	protected InputMethodHolder inputHelper;
	protected TextLine currentLine;
	protected SelectionHandleController selectionHandle;
	protected LeftHandleController leftHandle;
	protected RightHandleController rightHandle;
	protected ClipboardManager clipboard;
	protected Paint backgroundPaint;
	protected Paint textPaint;
	protected Paint selectionPaint;

	// Maps an x coordinate inside a wrapped row to {character index, snapped x, display column}.
	// Wide characters count as two columns and tabs advance to the next tab stop.
	protected int[] getPositionAt(TextLine line, int lineNumber, int row, int rowOffset, float x) {
		// Maps an x coordinate inside one wrapped row to {character index, snapped x, display
		// column}. Columns count from the line start, so wide characters add two and tabs advance
		// to the next multiple of tabWidth. Any Throwable is logged and reported, and null is
		// returned, so callers must handle null.
		try {
			int[] result;
			// The first row at offset zero always maps to {0, 0, 0}.
			if (rowOffset == 0 && row == 0) {
				result = new int[3];
			} else {
				int[] range = getRunRange(line, row);
				if (range[1] - range[0] != 0) {
					// Layout data may have been released for lines scrolled out of view, so it is
					// rebuilt here on demand.
					if (line.rowRuns == null) {
						layoutLine(line, textPaint, wrapWidth, 0, false, false, true);
					}
					float[] widths = line.charWidths;
					if (widths == null) {
						widths = new float[line.text.length()];
						textPaint.getTextWidths(line.text, widths);
					}
					ArrayList runs = (ArrayList) line.rowRuns.get(row);
					int runCount = runs.size();
					int runIndex = 0;
					SpanInfo run = null;
					float runStartX = 0.0F;
					int column = 0;
					while (runIndex < runCount) {
						run = (SpanInfo) runs.get(runIndex);
						float runEndX = run.lineWidth + runStartX;
						runBlock: {
							// Runs wholly left of x only add their column count and width. The
							// search stops in the first run whose end reaches x.
							if (!(x > runEndX)) {
								if (!(x < runEndX)) {
									// x lies exactly on the end of this run
									if (run.columnIndex == range[1] - 1 && row < countLineStarts(line) - 1) {
										if (run.columnIndex == run.lineIndex) {
											return new int[]{run.lineIndex, Math.round(runEndX), line.rowStarts[row] + column};
										}
										switch (run.pageIndex) {
											case 2:
												{
													result = new int[3];
													result[0] = run.columnIndex;
													// A tab run ending at the row edge steps back one
													// full tab width. For example, with tabWidth 4 and
													// charWidth 10, that is 40 pixels and 4 columns.
													result[1] = Math.round(runEndX - tabWidth * this.charWidth);
													int rowColumn = line.rowStarts[row] + column;
													result[2] = run.lineCount + rowColumn - tabWidth;
													return result;
												}
											case 3:
												{
													result = new int[3];
													result[0] = run.columnIndex;
													result[1] = Math.round(runEndX - this.wideCharWidth);
													int rowColumn = line.rowStarts[row] + column;
													result[2] = run.lineCount + rowColumn - 2;
													return result;
												}
											default:
												{
													// A default character wider than charWidth occupies
													// two columns, otherwise one. The same rule is used
													// wherever a column is derived from widths.
													if (widths[run.columnIndex] > this.charWidth) {
														result = new int[3];
														result[0] = run.columnIndex;
														result[1] = Math.round(runEndX - widths[run.columnIndex]);
														int rowColumn = line.rowStarts[row] + column;
														result[2] = run.lineCount + rowColumn - 2;
														return result;
													}
													result = new int[3];
													result[0] = run.columnIndex;
													result[1] = Math.round(runEndX - widths[run.columnIndex]);
													int rowColumn = line.rowStarts[row] + column;
													result[2] = run.lineCount + rowColumn - 1;
													return result;
												}
										}
									}
									result = new int[3];
									result[0] = run.columnIndex + 1;
									result[1] = Math.round(runEndX);
									int rowColumn = line.rowStarts[row] + column;
									result[2] = run.lineCount + rowColumn;
									return result;
								}
								switch (run.pageIndex) {
									case 2:
										{
											int charIndex = run.lineIndex;
											runEndX = runStartX;
											while (charIndex <= run.columnIndex) {
												// Each tab fills to the next tab stop. For example,
												// at column 6 with tabWidth 4, tabColumn is 2, so
												// the tab adds 2 columns and 2 * charWidth pixels.
												int tabColumn = column % tabWidth;
												float nextX = (tabWidth - tabColumn) * this.charWidth + runEndX;
												if (x > nextX) {
													column += tabWidth - tabColumn;
													charIndex++;
													runEndX = nextX;
													continue;
												}
												if (x <= nextX) {
													// If x falls in the right half of the character, the
													// caret snaps after it. This happens only when that
													// does not put it past the last character of a
													// non-final row.
													if (nextX - x < (tabWidth - tabColumn) * this.charWidth / 2.0F
															&& (charIndex < range[1] - 1 || charIndex == range[1] - 1 && row == countLineStarts(line) - 1)) {
														int nextColumn = column + (tabWidth - tabColumn);
														return new int[]{charIndex + 1, Math.round(nextX), nextColumn + line.rowStarts[row]};
													}
													return new int[]{charIndex, Math.round(runEndX), line.rowStarts[row] + column};
												}
												int nextColumn = column + (tabWidth - tabColumn);
												return new int[]{charIndex + 1, Math.round(nextX), nextColumn + line.rowStarts[row]};
											}
											break runBlock;
										}
									case 3:
										{
											int charIndex = run.lineIndex;
											while (charIndex <= run.columnIndex) {
												float nextX = this.wideCharWidth + runStartX;
												if (x > nextX) {
													column += 2;
													charIndex++;
													runStartX = nextX;
													continue;
												}
												// An x exactly on a wide character's right edge
												// falls through and places the caret after that
												// character.
												if (x < nextX) {
													if (nextX - x < this.wideCharWidth / 2.0F
															&& (charIndex < range[1] - 1 || charIndex == range[1] - 1 && row == countLineStarts(line) - 1)) {
														int nextColumn = column + 2;
														result = new int[3];
														charIndex++;
														result[0] = charIndex;
														result[1] = Math.round(nextX);
														result[2] = nextColumn + line.rowStarts[row];
														return result;
													}
													return new int[]{charIndex, Math.round(runStartX), line.rowStarts[row] + column};
												}
												result = new int[3];
												charIndex++;
												result[0] = charIndex;
												result[1] = Math.round(nextX);
												result[2] = column + 2 + line.rowStarts[row];
												return result;
											}
											break;
										}
									default:
										break;
								}
								int charIndex = run.lineIndex;
								runEndX = runStartX;
								while (charIndex <= run.columnIndex) {
									float nextX = widths[charIndex] + runEndX;
									if (x > nextX) {
										column = widths[charIndex] > this.charWidth ? column + 2 : column + 1;
										charIndex++;
										runEndX = nextX;
										continue;
									}
									if (x < nextX) {
										if (nextX - x < widths[charIndex] / 2.0F
												&& (charIndex < range[1] - 1 || charIndex == range[1] - 1 && row == countLineStarts(line) - 1)) {
											int nextColumn = widths[charIndex] > this.charWidth ? column + 2 : column + 1;
											return new int[]{charIndex + 1, Math.round(nextX), nextColumn + line.rowStarts[row]};
										}
										return new int[]{charIndex, Math.round(runEndX), line.rowStarts[row] + column};
									}
									int nextColumn = widths[charIndex] > this.charWidth ? column + 2 : column + 1;
									return new int[]{charIndex + 1, Math.round(nextX), nextColumn + line.rowStarts[row]};
								}
							} else {
								column = run.lineCount + column;
							}
						}
						runIndex++;
						runStartX = runEndX;
					}
					// A row with no runs maps to its first character at x 0.
					if (run == null) {
						result = new int[3];
						result[0] = range[0];
						result[2] = line.rowStarts[row];
						return result;
					}
					// x lies past the end of the row
					if (row < countLineStarts(line) - 1) {
						switch (run.pageIndex) {
							case 2:
								{
									// The loop replays the tab stops from the run's first column
									// to find where the last tab starts.
									float tabX = runStartX - run.lineWidth;
									int tabColumnTotal = column - run.lineCount;
									int charIndex = run.lineIndex;
									while (charIndex < run.columnIndex) {
										int tabColumn = tabColumnTotal % tabWidth;
										tabX = (tabWidth - tabColumn) * this.charWidth + runStartX;
										tabColumnTotal = tabWidth - tabColumn + tabColumnTotal;
										charIndex++;
										runStartX = tabX;
									}
									return new int[]{run.columnIndex, Math.round(tabX), line.rowStarts[row] + tabColumnTotal};
								}
							case 3:
								return new int[]{run.columnIndex, Math.round(runStartX - this.wideCharWidth), line.rowStarts[row] + column - 2};
							default:
								return widths[run.columnIndex] > this.charWidth ? new int[]{run.columnIndex, Math.round(runStartX - widths[run.columnIndex]), line.rowStarts[row] + column - 2}
										: new int[]{run.columnIndex, Math.round(runStartX - widths[run.columnIndex]), line.rowStarts[row] + column - 1};
						}
					}
					return new int[]{run.columnIndex + 1, Math.round(runStartX), line.rowStarts[row] + column};
				}
				result = new int[3];
				result[0] = range[0] + 0;
			}
			return result;
		} catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			errorHook.onError();
			listener.onError(e);
			return null;
		}
	}

	protected int[] setText(String text) {
		lines.clear();
		contentHeight = lineHeight + topPadding + bottomPadding;
		cursorLine = 0;
		cursorIndex = 0;
		cursorX = 0;
		cursorRow = 0;
		cursorY = topPadding;
		firstVisibleLine = 0;
		firstLineOffsetY = 0;
		firstVisibleRow = 0;
		lastVisibleLine = 0;
		lastVisibleRow = 0;
		cursorMoved = false;
		selectMode = false;
		savedCursorIndex = cursorIndex;
		savedCursorX = cursorX;
		inputPending = false;
		relayoutRequested = true;
		relayoutKeepPosition = false;
		relayoutScrollToCursor = false;
		lines.add(new TextLine());
		// The result of insertText is passed straight back to the caller.
		return insertText(0, 0, text, true, true);
	}

	protected void refreshSelection() {
		if (listener != null) {
			// Pushes the current edit-capability flags to the listener. Nothing is sent when there
			// is no listener.
			listener.onEditStateChanged(canCut, canCopy, canPaste, canSelectWord, canSelectLine, canDelete, canSelectAll);
		}
	}

	protected void notifySelectionChanged() {
		// The mode-change event can be muted with selectModeEventSuppressed. Handles are still
		// hidden whenever select mode is off.
		if (listener != null && !selectModeEventSuppressed) {
			listener.onSelectModeChanged(selectMode);
		}
		if (!selectMode) {
			hideHandles();
		}
	}

	public void notifySelectionActive() {
		if (listener != null) {
			if (isSelectionActive()) {
				listener.onSelectionActiveChanged(true);
			} else {
				listener.onSelectionActiveChanged(false);
			}
		}
	}

	protected void notifyCaretVisible() {
		if (listener != null) {
			listener.onCaretVisibleChanged(caretVisible);
		}
	}

	protected void showSoftKeyboard() {
		if (!softInputBlocked) {
			try {
				showHandles();
				// Edit flags are cleared and the listener told only when showSoftInput reports
				// success. Handles are shown in either case.
				if (inputHelper.inputMethodManager.showSoftInput(this, 0, new CommitSelectionReceiver(this))) {
					clearEditFlags();
					if (listener != null) {
						listener.onSoftInputShown();
					}
				}
			} catch (Throwable e) {
				Log.e("NeoMemo Free", ErrorFormatter.format(e));
				errorHook.onError();
				listener.onError(e);
			}
		}
	}

	protected boolean isCaretVisible() {
		return caretVisible;
	}

	protected boolean isSelectMode() {
		return selectMode;
	}

	protected void hideHandles() {
		if (selectionHandle.isHandleShowing()) {
			selectionHandle.hide();
		}
		selectionHandle.hidden = true;
		if (leftHandle.isHandleVisible()) {
			leftHandle.onSelectionInvalid();
		}
		leftHandle.visible = true;
		if (rightHandle.isHandleVisible()) {
			rightHandle.onSelectionInvalid();
		}
		rightHandle.visible = true;
	}

	protected void showHandles() {
		if (!leftHandle.visible) {
			leftHandle.onHandleDown();
		}
		if (!rightHandle.visible) {
			rightHandle.onHandleDown();
		}
		if (!selectionHandle.hidden) {
			selectionHandle.show();
		}
	}

	public boolean getHasFocus() {
		return focused;
	}

	public boolean getHasChanges() {
		return hasChanges;
	}

	protected void dispatchDragStarted() {
		if (!caretVisible && listener != null) {
			listener.onDragStarted();
		}
	}

	protected void dispatchDragEnded() {
		if (!caretVisible && listener != null) {
			listener.onDragEnded();
		}
	}

	protected void dispatchUndoAvailable() {
		if (!caretVisible && listener != null) {
			listener.onUndoAvailable();
		}
	}

	protected void dispatchRedoAvailable() {
		if (!caretVisible && listener != null) {
			listener.onRedoAvailable();
		}
	}

	protected void dispatchLongPress() {
		if (!caretVisible && listener != null) {
			listener.onLongPress();
		}
	}

	protected void dispatchPasteAvailable() {
		if (!caretVisible && listener != null) {
			listener.onPasteAvailable();
		}
	}

	public void undo() {
		// Undo and redo are ignored while caretVisible is true. The dispatch methods below follow
		// the same rule.
		if (!caretVisible) {
			try {
				historyApplied = true;
				resetCaretBlink();
				hideHandles();
				inputPending = false;
				// historyIndex points at the last applied command, and -1 means there is nothing
				// to undo. The index is decremented before the null check, so a command that
				// cannot be loaded is skipped, not retried.
				if (historyIndex > -1) {
					EditCommand command = historyStore.loadCommand(documentKey, historyIndex, historyCommand);
					historyIndex--;
					if (command == null) {
						return;
					}
					// Each kind is reverted by passing the stored positions and text in the order
					// that restores the earlier state. redo passes them in the opposite order.
					switch (command.kind) {
						case 0:
							{
								placeCursor(command.cursorLine, command.cursorChar, command.anchorLine, command.anchorChar, command.startLine, command.startChar, command.endLine, command.endChar, command.label, false, true, true);
								break;
							}
						case 1:
							{
								placeCursorAt(command.anchorLine, command.anchorChar, command.startLine,
										command.startChar, command.endLine, command.endChar, command.text, command.label, false);
								break;
							}
						case 2:
							{
								placeCursorIndexed(command.cursorLine, command.cursorChar, command.anchorLine,
										command.anchorChar, command.startLine, command.startChar, command.endLine, command.endChar,
										command.text, command.label, false);
								break;
							}
						case 3:
							{
								moveSelection(command.cursorLine, command.cursorChar, command.anchorLine, command.anchorChar,
										command.startLine, command.startChar, command.endLine, command.endChar, command.text, command.label,
										false);
								break;
							}
						default:
							break;
					}
					// This count is the upper bound for historyIndex in redo. The listener's third
					// argument is true when the current index differs from savedHistoryIndex.
					int count = countCharacters((Context) null);
					listener.onHistoryChanged(count, historyIndex, savedHistoryIndex != historyIndex);
					notifySelectionActive();
				}
				if (selectMode) {
					selectMode = false;
					notifySelectionChanged();
				}
			} catch (Throwable e) {
				Log.e("NeoMemo Free", ErrorFormatter.format(e));
				errorHook.onError();
				listener.onError(e);
			}
		}
	}

	public void redo() {
		if (!caretVisible) {
			try {
				historyApplied = true;
				resetCaretBlink();
				hideHandles();
				inputPending = false;
				int count = countCharacters((Context) null);
				// Redo advances only while a later command exists. historyIndex stays at the new
				// position even if loading fails.
				if (historyIndex < count - 1) {
					historyIndex++;
					EditCommand command = historyStore.loadCommand(documentKey, historyIndex, historyCommand);
					if (command == null) {
						return;
					}
					switch (command.kind) {
						case 0:
							{
								placeCursorAt(command.endLine, command.endChar, command.cursorLine, command.cursorChar, command.anchorLine, command.anchorChar, command.text, command.label, false);
								break;
							}
						case 1:
							{
								placeCursor(command.startLine, command.startChar, command.endLine, command.endChar, command.cursorLine, command.cursorChar, command.anchorLine, command.anchorChar, command.label, false, true, true);
								break;
							}
						case 2:
							{
								placeCursorIndexed(command.startLine, command.startChar, command.endLine,
										command.endChar, command.cursorLine, command.cursorChar, command.anchorLine,
										command.anchorChar, command.count, command.label, false);
								break;
							}
						case 3:
							{
								moveSelection(command.startLine, command.startChar, command.endLine, command.endChar,
										command.cursorLine, command.cursorChar, command.anchorLine, command.anchorChar,
										command.text, command.label, false);
								break;
							}
						default:
							break;
					}
					listener.onHistoryChanged(count, historyIndex, savedHistoryIndex != historyIndex);
					notifySelectionActive();
				}
				if (selectMode) {
					selectMode = false;
					notifySelectionChanged();
				}
			} catch (Throwable e) {
				Log.e("NeoMemo Free", ErrorFormatter.format(e));
				errorHook.onError();
				listener.onError(e);
			}
		}
	}

	protected void adjustScroll() {
		try {
			int oldFirstLine = this.firstVisibleLine;
			int oldLastLine = this.lastVisibleLine;
			int scrollY = scrollView.getScrollY();
			int delta = scrollY - lastScrollY;
			int rowDelta;
			// rowDelta is the scroll distance in rows, measured from the top of the first visible
			// row. Java division rounds toward zero, so negative distances are floored by hand.
			// For example, with lineHeight 14, a distance of -20 gives -1 remainder -6, which
			// becomes -2.
			if (delta < 0) {
				int distance = delta - firstLineOffsetY;
				rowDelta = distance / lineHeight;
				if (distance % lineHeight < 0) {
					rowDelta--;
				}
			} else {
				int distance = delta - firstLineOffsetY;
				// When this scroll crosses from inside the top padding to below it, the padding
				// part is excluded, because padding does not belong to any row.
				rowDelta = (lastScrollY <= topPadding && scrollY >= topPadding ? distance - (topPadding - lastScrollY) : distance) / lineHeight;
			}
			if (scrollY <= topPadding) {
				firstLineOffsetY = 0;
			} else {
				// The offset is zero or negative: it is how far the first visible row is cut off
				// at the top. For example, scrollY 50, topPadding 8 and lineHeight 14 give -(42 %
				// 14) = 0, and scrollY 55 gives -5.
				firstLineOffsetY = -((scrollY - topPadding) % lineHeight);
			}
			int[] position = offsetPosition(this.firstVisibleLine, firstVisibleRow, rowDelta);
			if (position != null) {
				this.firstVisibleLine = position[0];
				firstVisibleRow = position[1];
				// release layout data of lines that scrolled out of view
				int min = Math.min(this.firstVisibleLine, lines.size());
				for (; oldFirstLine < min; oldFirstLine++) {
					if (oldFirstLine != cursorLine) {
						TextLine line = (TextLine) lines.get(oldFirstLine);
						line.charWidths = null;
						line.rowRuns = null;
					}
				}
				int min1 = Math.min(oldLastLine, lines.size());
				for (int lineIndex = this.lastVisibleLine; lineIndex < min1; lineIndex++) {
					if (lineIndex != cursorLine) {
						TextLine line = (TextLine) lines.get(lineIndex);
						line.charWidths = null;
						line.rowRuns = null;
					}
				}
			}
		} catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			errorHook.onError();
			listener.onError(e);
		}
	}

	protected void drawScreen() {
		// Drawing goes to the back bitmap only, and nothing happens until both the back canvas and
		// the back bitmap exist.
		if (backCanvas != null && backBitmap != null) {
			try {
				redrawPending = false;
				int scrollY = scrollView.getScrollY();
				lastScrollY = scrollY;
				int startIndex = 0;
				int endIndex = 0;
				int endLine;
				int startLine;
				if (isSelectionActive()) {
					// Orders the selection ends so start comes before end. On the same line, the
					// smaller index is the start.
					int order = comparePosition(this.selectionStartLine, selectionStartIndex, this.selectionEndLine, this.selectionEndIndex);
					TextLine selectionLine = (TextLine) lines.get(this.selectionStartLine);
					// selectionColor is packed as ARGB in the low 32 bits, so the shifts extract
					// alpha, red, green and blue in that order.
					selectionPaint.setARGB((int) (selectionColor >> 24 & 0xffL), (int) (selectionColor >> 16 & 0xffL), (int) (selectionColor >> 8 & 0xffL),
							(int) (selectionColor & 0xffL));
					switch (order) {
						case -1:
							startIndex = selectionStartIndex;
							endIndex = this.selectionEndIndex;
							startLine = this.selectionStartLine;
							endLine = this.selectionEndLine;
							break;
						case 1:
							startIndex = this.selectionEndIndex;
							endIndex = selectionStartIndex;
							startLine = this.selectionEndLine;
							endLine = this.selectionStartLine;
							break;
						default:
							endLine = this.selectionEndLine;
							if (selectionStartIndex < this.selectionEndIndex) {
								startIndex = selectionStartIndex;
								endIndex = this.selectionEndIndex;
								startLine = endLine;
								break;
							}
							startIndex = this.selectionEndIndex;
							endIndex = selectionStartIndex;
							startLine = endLine;
							break;
					}
				} else {
					endLine = 0;
					startLine = 0;
				}
				int visibleBottom = this.visibleHeight;
				// Drawing stops at the content's bottom padding when the view extends past the
				// content.
				if (this.visibleHeight + scrollY > contentHeight - bottomPadding) {
					visibleBottom -= this.visibleHeight + scrollY - (contentHeight - bottomPadding);
				}
				int offsetY = this.firstLineOffsetY;
				// While scrolled into the top padding, rows are pushed down by the part of the
				// padding still visible.
				if (scrollY < topPadding) {
					offsetY += topPadding - scrollY;
				}
				backCanvas.drawRect(0.0F, 0.0F, backBitmap.getWidth(), backBitmap.getHeight(), backgroundPaint);
				TextLine firstLine = (TextLine) lines.get(firstVisibleLine);
				int rowCount = countLineStarts(firstLine);
				int size = lines.size();
				int rowsToDraw;
				if (rowCount - firstVisibleRow * lineHeight >= visibleBottom) {
					rowsToDraw = lastVisibleRow - firstVisibleRow + 1;
					if (rowsToDraw > rowCount - firstVisibleRow) {
						rowsToDraw = rowCount - firstVisibleRow;
					}
				} else {
					rowsToDraw = rowCount - firstVisibleRow;
				}
				int drawnHeight = rowsToDraw * lineHeight;
				boolean selectionActive = isSelectionActive();
				// A line inside the selection is drawn from startIndex on the first line and up to
				// endIndex on the last. Lines in between are drawn whole. The second flag is set
				// when the selection continues past the line.
				if (selectionActive && firstVisibleLine >= startLine && firstVisibleLine <= endLine) {
					if (firstVisibleLine == startLine) {
						if (firstVisibleLine == endLine) {
							drawLine(firstVisibleLine, firstLine, backCanvas, leftPadding, offsetY, firstVisibleRow, rowsToDraw, firstVisibleLine == size - 1, true, false, startIndex, endIndex);
						} else {
							drawLine(firstVisibleLine, firstLine, backCanvas, leftPadding, offsetY, firstVisibleRow, rowsToDraw, firstVisibleLine == size - 1, true, true, startIndex, firstLine.text.length());
						}
					} else if (firstVisibleLine == endLine) {
						drawLine(firstVisibleLine, firstLine, backCanvas, leftPadding, offsetY, firstVisibleRow, rowsToDraw, firstVisibleLine == size - 1, true, false, 0, endIndex);
					} else {
						drawLine(firstVisibleLine, firstLine, backCanvas, leftPadding, offsetY, firstVisibleRow, rowsToDraw, firstVisibleLine == size - 1, true, true, 0, firstLine.text.length());
					}
				} else {
					drawLine(firstVisibleLine, firstLine, backCanvas, leftPadding, offsetY, firstVisibleRow, rowsToDraw, firstVisibleLine == size - 1, false, false, 0, 0);
				}
				int lineTop = offsetY + drawnHeight;
				if (lineTop < visibleBottom) {
					int lineCount = lines.size();
					boolean reachedBottom = false;
					for (int lineIndex = firstVisibleLine + 1; lineIndex < lineCount; lineIndex++) {
						TextLine line = (TextLine) lines.get(lineIndex);
						int rows = countLineStarts(line);
						int height = lineHeight * rows;
						// The line crossing the bottom edge is trimmed to the rows that fit. It
						// also fixes lastVisibleLine and lastVisibleRow, which adjustScroll later
						// uses to release layout data.
						if (lineTop + height >= visibleBottom) {
							rows -= (lineTop + height - visibleBottom) / lineHeight;
							lastVisibleLine = lineIndex;
							lastVisibleRow = rows - 1;
							reachedBottom = true;
						}
						if (selectionActive && lineIndex >= startLine && lineIndex <= endLine) {
							if (lineIndex == startLine) {
								if (lineIndex == endLine) {
									drawLine(lineIndex, line, backCanvas, leftPadding, lineTop, 0, rows, lineIndex == size - 1, true, false, startIndex, endIndex);
								} else {
									drawLine(lineIndex, line, backCanvas, leftPadding, lineTop, 0, rows, lineIndex == size - 1, true, true, startIndex, line.text.length());
								}
							} else if (lineIndex == endLine) {
								drawLine(lineIndex, line, backCanvas, leftPadding, lineTop, 0, rows, lineIndex == size - 1, true, false, 0, endIndex);
							} else {
								drawLine(lineIndex, line, backCanvas, leftPadding, lineTop, 0, rows, lineIndex == size - 1, true, true, 0, line.text.length());
							}
						} else {
							drawLine(lineIndex, line, backCanvas, leftPadding, lineTop, 0, rows, lineIndex == size - 1, false, false, 0, 0);
						}
						if (reachedBottom) {
							break;
						}
						lineTop += lineHeight * rows;
					}
					// When the content ends above the bottom edge, the last line of the text is
					// the last visible one.
					if (!reachedBottom) {
						lastVisibleLine = lineCount - 1;
						lastVisibleRow = countLineStarts((TextLine) lines.get(lastVisibleLine)) - 1;
					}
					return;
				}
				lastVisibleLine = firstVisibleLine;
				lastVisibleRow = firstVisibleRow + rowsToDraw;
			} catch (Throwable e) {
				Log.e("NeoMemo Free", ErrorFormatter.format(e));
				errorHook.onError();
				listener.onError(e);
			}
		}
	}

	protected void requestRelayout() {
		// Asks for a relayout that keeps the current scroll position and does not scroll to the
		// cursor.
		relayoutRequested = true;
		relayoutKeepPosition = true;
		relayoutScrollToCursor = false;
		requestLayout();
	}

	protected void invalidateScreen() {
		// The back bitmap is redrawn first, so the invalidated region, which starts at the current
		// scrollY, shows up-to-date content.
		drawScreen();
		postInvalidate(0, scrollView.getScrollY(), backBitmap.getWidth(), scrollView.getScrollY() + backBitmap.getHeight());
	}

	protected void removeAllCells() {
		// A new list replaces the old one, so any reference to the old list kept elsewhere sees it
		// empty.
		lines.clear();
		lines = null;
		System.gc();
		lines = new ArrayList<>();
	}

	protected void reloadLines() {
		redrawPending = true;
		scrollView.scrollTo(0, 0);
		notifyCursorChanged();
		currentLine = (TextLine) lines.get(0);
		// The relayout flag is set only when scrollState is 0. requestLayout is called either way.
		if (scrollView.scrollState == 0) {
			relayoutRequested = true;
		}
		requestLayout();
	}
}
