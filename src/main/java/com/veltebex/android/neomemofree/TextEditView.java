package com.veltebex.android.neomemofree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import com.veltebex.android.compat.input.KeyEventCompat;
import com.veltebex.android.util.ErrorFormatter;
import java.io.File;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * View that wraps and draws text lines with tab and full-width space marks, selection highlight
 * and input-method composing text, and records each edit as a numbered command.
 *
 * Editor view holding the text as TextLine entries in lines, each wrapped into display rows.
 * Positions are (line index, char index), and screen y is derived from scrollY, topPadding and
 * minScrollY in steps of lineHeight.
 *
 * A scrolling text editor view. The selection is an anchor (selectStartLineNo, selectStartCharIndex) and
 * an end (selectEndLineNo, selectEndCharIndex), and the end may come before the anchor, so readers
 * order them with comparePosition. On error, the edit methods log, stop errorHandler and call
 * callback.sendErrorMessage.
 *
 * Text surface inside a TextEditScrollView. onMeasure lays out the text and sizes the view.
 * onPreDraw keeps scrolling in step with the caret once the size is applied.
 */
public class TextEditView extends View implements ViewTreeObserver.OnPreDrawListener{


	protected Bitmap textBitmap;
	protected Bitmap overlayBitmap;
	protected Bitmap markerBitmap;
	// Base time for the caret blinking.
	protected long blinkBaseTime;
	protected TextEditScrollView scrollView;
	protected float cellWidth;
	protected float wideCharWidth;
	// Total height when all lines are drawn.
	protected int contentHeight;
	protected String initialText = "";
	protected Handler handler = new Handler();
	protected int fontSize = 18;
	protected int lineHeight = 14;
	protected long textColor = -16777216L;
	protected long tabColor = -5592406L;
	protected long selectedTextColor = -1L;
	protected long cursorColor = -65536L;
	protected int strokeWidth = 2;
	protected boolean wordWrap = true;
	protected boolean showLineBreaks = false;
	protected String defaultEncoding = LineBreaks.lineBreaks[0];
	protected final String upArrowSymbol;
	protected final String leftArrowSymbol;
	protected int rightMargin;
	protected int layoutWidth;
	protected int layoutThreshold;
	protected boolean initialized;
	protected int scrollState;
	protected boolean readOnly;
	protected boolean editable;
	protected boolean hasSelection;
	protected boolean modified;
	protected boolean cursorVisible;
	protected boolean drawing;
	protected boolean autoIndent;
	protected int lineSpacing;
	protected String searchText;
	protected boolean dirty;
	protected ArrayList<TextLine> lines;
	protected HashMap measureCache;
	protected int cursorLine;
	protected int cursorCharIndex;
	protected int horizontalOffset;
	protected int visibleLineCount;
	protected int visibleRowCount;
	protected int caretColumn;
	protected float caretX;
	protected int cursorX;
	protected int cursorY;
	protected int selectStartCharIndex;
	protected int selectEndCharIndex;
	protected int selectEndX;
	protected int selectEndY;
	protected boolean selectionActive;
	protected int pressedLine;
	protected int pressedIndex;
	protected int pressedRow;
	protected long lastTouchTime;
	protected int tapCount;
	protected long lastTapTime;
	protected int touchMode;
	protected CharSequence composingText;
	protected boolean suppressNotifications;
	protected boolean composing;
	protected boolean firstLayout;
	protected int composingStartLine;
	protected int composingStartIndex;
	protected int composingEndLine;
	protected int composingEndIndex;
	protected boolean highlighting;
	protected boolean blinkEnabled;
	protected boolean scrolling;
	protected boolean flinging;
	protected boolean longPressed;
	protected boolean dragging;
	protected boolean handleDragging;
	protected boolean menuShown;
	protected boolean keyboardShown;
	protected boolean layoutPending;
	protected int minScrollY;
	protected int handleSize;
	protected int handleOffset;
	protected int handleX;
	protected int handleY;
	protected int savedMinScrollY;
	protected int savedBottomPadding;
	protected boolean scrollEnabled;
	protected boolean layoutRequested;
	protected boolean pendingScrollCheck;
	protected boolean ignoreNextTouch;
	protected boolean touchMoved;
	protected int touchStartX;
	protected int touchStartY;
	protected boolean searchWrapped;
	protected int searchResultIndex;
	protected EditorSettings settings;
	protected int pendingAction;
	protected boolean restoring;
	protected boolean handlesVisible;
	protected boolean cursorDragging;
	protected boolean showCursor;
	protected boolean showHandles;
	protected TextLine currentLine;
	protected ClipboardManager clipboard;
	protected Paint paint;
	protected Paint clearPaint;
	protected Paint textPaint;
	protected Paint selectedTextPaint;
	protected Paint tabPaint;
	protected Paint highlightPaint;

	public TextEditView(Context context, AttributeSet set) {
		super(context, set);
		upArrowSymbol = "^";
		leftArrowSymbol = "<";
		defaultPadding = 12;
		rightMargin = 4;
		layoutWidth = 0;
		layoutThreshold = 0;
		initialized = false;
		scrollState = 0;
		readOnly = false;
		editable = true;
		hasSelection = false;
		modified = false;
		cursorVisible = true;
		drawing = false;
		autoIndent = true;
		callback = null;
		lineSpacing = 2;
		searchText = null;
		dirty = true;
		lines = new ArrayList<>();
		historyEntry = new EditCommand();
		measureCache = new HashMap<>();
		cursorLine = 0;
		cursorCharIndex = 0;
		firstVisibleLine = 0;
		topPadding = 0;
		firstVisibleRow = 0;
		horizontalOffset = 0;
		visibleLineCount = 0;
		visibleRowCount = 0;
		caretColumn = 0;
		caretX = 0.0F;
		cursorX = 0;
		cursorY = 0;
		selectStartLineNo = 0;
		selectStartCharIndex = 0;
		selectEndLineNo = 0;
		selectEndCharIndex = 0;
		selectStartX = 0;
		selectStartY = 0;
		selectEndX = 0;
		selectEndY = 0;
		selectionActive = false;
		cursorY2 = 0;
		pressedLine = -1;
		pressedIndex = -1;
		pressedRow = -1;
		lastTouchTime = 0L;
		tapCount = 0;
		lastTapTime = -1L;
		touchMode = 0;
		composingText = null;
		suppressNotifications = false;
		composing = false;
		firstLayout = true;
		composingStartLine = 0;
		composingStartIndex = 0;
		composingEndLine = 0;
		composingEndIndex = 0;
		charStyles = new TouchState[0];
		highlighting = false;
		blinkEnabled = true;
		scrolling = false;
		flinging = false;
		longPressed = false;
		dragging = false;
		handleDragging = false;
		menuShown = false;
		keyboardShown = false;
		layoutPending = false;
		minScrollY = 0;
		bottomMargin = 20;
		handleSize = 20;
		handleOffset = 8;
		handleX = 0;
		handleY = 0;
		// These start as copies of the defaults, 0 and 20.
		savedMinScrollY = minScrollY;
		savedBottomPadding = bottomMargin;
		scrollEnabled = true;
		layoutRequested = false;
		pendingScrollCheck = false;
		ignoreNextTouch = false;
		touchMoved = false;
		touchStartX = 0;
		touchStartY = 0;
		searchWrapped = false;
		hasFocus = false;
		searchKeyword = "";
		replaceText = "";
		hasChanges = false;
		searchResultIndex = -1;
		settings = null;
		pendingAction = -1;
		restoring = false;
		handlesVisible = false;
		cursorDragging = false;
		showCursor = true;
		showHandles = true;
		cursorState = new TextEditInputConnection(this);
		cursorState.inputMethodManager.restartInput(this);
		errorHandler = new ScrollRefreshHandler(this);
		inputHelper = new EditCommandsDbHelper(context);
		resetEditCommand();
		keyMapper = new SettingsStringCodec();
		shortcutKeyValues = new HashMap();
		currentLine = new TextLine();
		lines.add(currentLine);
		startHandle = new SelectionHandleController(this);
		endHandle = new LeftHandleController(this);
		cursorController = new RightHandleController(this);
		clipboard = (ClipboardManager) context.getSystemService("clipboard");
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float size = handleSize;
		// Converts the 20 dp handle size to pixels and gives handleOffset the same value,
		// replacing the 8 set above. At density 1.5 both become 30.
		handleOffset = handleSize = Math.round(displayMetrics.density * size);
		// Flag 1 is Paint.ANTI_ALIAS_FLAG.
		paint = new Paint(1);
		clearPaint = new Paint(1);
		// Drawing with the CLEAR mode erases pixels to transparent instead of painting.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		textPaint = new Paint(1);
		setTextColor(textColor);
		selectedTextPaint = new Paint(1);
		setSelectedTextColor(selectedTextColor);
		tabPaint = new Paint(1);
		setTabColor(tabColor);
		backgroundPaint2 = new Paint(1);
		backgroundPaint2.setStyle(Paint.Style.FILL);
		setCursorLineBackColor(cursorLineBackColor);
		cursorPaint = new Paint(1);
		cursorPaint.setStyle(Paint.Style.FILL);
		cursorPaint.setStrokeWidth(strokeWidth);
		setCursorColor(cursorColor);
		highlightPaint = new Paint(1);
		highlightPaint.setStyle(Paint.Style.FILL);
		// Sets lineHeight, ascent and the cell widths from the paints, and builds the mark bitmaps.
		setFontSize(fontSize);
		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		if (viewTreeObserver != null) {
			viewTreeObserver.addOnPreDrawListener(this);
		}
		setFocusableInTouchMode(true);
		setClickable(true);
		setFocusable(true);
		setLongClickable(true);
	}

	/**
	 * Gives the number of wrapped rows in the line, one per rowStarts entry.
	 */
	protected int countLineStarts(TextLine line) {
		return line.rowStarts.length;
	}

	/**
	 * rowStarts holds the start index of each wrapped row, and the last row runs to the end of
	 * the text. Example: text of length 10 with rowStarts {0, 4, 8} gives rows of 4, 4 and 2.
	 * rowIndex must be inside rowStarts.
	 */
	protected int lineLength(TextLine line, int rowIndex) {
		if (rowIndex < line.rowStarts.length - 1) {
			return line.rowStarts[rowIndex + 1] - line.rowStarts[rowIndex];
		} else {
			return line.text.length() - line.rowStarts[rowIndex];
		}
	}

	/**
	 * Forward, this returns the first word break after charIndex; backward, the last break before
	 * it. It returns -1 at the text end going forward or at index 0 going backward. For "foo bar"
	 * the breaks are 0, 3, 4, 7, so forward from 1 gives 3 and backward from 5 gives 4. The result
	 * is 0 when no break qualifies or after an error.
	 */
	protected int findWordBoundary(TextLine line, int charIndex, boolean forward) {
		
		try{
			
			BreakIterator wordIt = BreakIterator.getWordInstance();
			String text = line.text;
			
			wordIt.setText(text);
	
			if (forward) {
				
				if (charIndex == text.length()) {
					return -1;
				}
				
				wordIt.first();
				int pos = wordIt.next();
	
				while (pos != BreakIterator.DONE) {
					
					if (charIndex < pos) {
						return pos;
					}
					
					pos = wordIt.next();
				}
				
			} else {
				
				if (charIndex == 0) {
					return -1;
				}
				
				wordIt.last();
				int pos = wordIt.previous();
				
				while (pos != BreakIterator.DONE) {
					
					if (charIndex > pos) {
						return pos;
					}
					
					pos = wordIt.previous();
				}
			}
		
		}catch(Throwable t){
			// Errors are not rethrown: they are logged, the blink handler is stopped and the
			// callback's sendErrorMessage receives them.
			Log.e("NeoMemo Free", ErrorFormatter.format(t));
			errorHandler.stop();
			callback.sendErrorMessage(t);
		}

		return 0;
	}

	// For managing the timing of the cursor's blinking display.
	protected void resetCaretBlink() {
		// With blinking off, any pending blink is cancelled and none is scheduled.
		if (!blinkEnabled) {
			if (errorHandler != null) {
				errorHandler.removeCallbacks(errorHandler);
			}
			return;
		}

		if (errorHandler == null) {
			errorHandler = new ScrollRefreshHandler(this);
		}
		
		// Dropping the pending post first keeps at most one blink queued from here. postAtTime
		// uses the SystemClock.uptimeMillis time base, so blinkBaseTime must be in that base. The
		// blink fires 500 ms after it, or at once if that moment has already passed.
		errorHandler.removeCallbacks(errorHandler);
		errorHandler.postAtTime(errorHandler, blinkBaseTime + 500L);
	}
	
	protected void resetSelection(int lineCount) {

		prepareAction();
		hasSelection = false;
		selectStartY = -1;
	}
	
	/**
	 * Settles the view before a key, menu, touch or scroll action: the cursor handle, which marks
	 * the old cursor position, is hidden.
	 */
	protected void prepareAction() {
		startHandle.onSelectionInvalid();
	}

	public void moveCursorTo(int lineIndex, int charIndex) {
		applyCursorMove(cursorLine, cursorCharIndex, lineIndex, charIndex, false);
	}
	
	public void extendSelectionTo(int anchorLineIndex, int anchorCharIndex, int startLineIndex, int startCharIndex) {
		
		try{
			
			selectionActive = true;
			dirty2 = true;
			resetCaretBlink();
			hasSelection = false;
			prepareAction();

			{
				// This block measures the row change from the old caret, so it must run before
				// cursorLine, currentLine and cursorCharIndex take their new values. Example:
				// landing 3 rows lower with lineHeight 14 adds 42 to cursorY.
				TextLine newTextLine = lines.get(startLineIndex);
				int[] newPositions = toLinePosition(newTextLine, startCharIndex);
				int[] currentPositions = toLinePosition(currentLine, cursorCharIndex);
				int offset = getOffsetBetween(cursorLine, currentPositions[0],
						startLineIndex, newPositions[0]);
	
				int oldCursorY = cursorY;
				cursorY = offset * lineHeight + oldCursorY;
	
				if (cursorLine != startLineIndex) {
					cursorLine = startLineIndex;
					currentLine = newTextLine;
				}
			}
	
			selectStartLineNo = anchorLineIndex;
			selectStartCharIndex = anchorCharIndex;
	
			int scrollY = scrollView.getScrollY();
			{
				TextLine anchorLine = lines.get(selectStartLineNo);
				int[] anchorPositions = toLinePosition(anchorLine, selectStartCharIndex);
				selectStartX = getRowExtent(anchorLine, anchorPositions[0],
						anchorPositions[1])[0];
	
				int offset = getOffsetBetween(firstVisibleLine, firstVisibleRow,
						selectStartLineNo, anchorPositions[0]);
				// This is the content y of the anchor row: rows below the top visible row times
				// lineHeight, plus topPadding and the current scroll.
				selectStartY = offset * lineHeight + (topPadding + scrollY);
	
				// While scrolled above minScrollY, the anchor is pushed down by the gap;
				// minScrollY 20 and scrollY 5 add 15.
				if (scrollY < minScrollY) {
					selectStartY += minScrollY - scrollY;
				}
			}
	
			selectEndLineNo = cursorLine;
			cursorCharIndex = startCharIndex;
			selectEndCharIndex = startCharIndex;
	
			{
				int[] cursorPositions = toLinePosition(currentLine, cursorCharIndex);
				// Here caretColumn is the index within the wrapped row, so index 10 in a row
				// starting at 8 gives 2.
				caretColumn = cursorCharIndex
						- getLineStarts(currentLine)[cursorPositions[0]];
				int[] cursorExtent = getRowExtent(currentLine, cursorPositions[0],
						cursorPositions[1]);
				cursorX = cursorExtent[0];
				caretX = cursorX;
				cursorY2 = cursorExtent[1];
				
				scrollCursorIntoView(cursorLine, cursorPositions[0], cursorCharIndex,
						cursorY, true);
			}
	
			notifyCursorChanged();
			
			notifySelectionActive();
			
			pendingScrollCheck = true;
			
		}catch(Throwable t){
			Log.e("NeoMemo Free", ErrorFormatter.format(t));
			errorHandler.stop();
			callback.sendErrorMessage(t);
		}

	}
	
	// Selects from the start of the given row up to the start of the row that follows endRow.
	protected void moveCursorToLine(int startLineIndex, int startRow, int endLineIndex, int endRow, int rowOffset) {
		
		try{
			
			selectStartLineNo = startLineIndex;
			selectStartCharIndex = getLineStarts(lines.get(startLineIndex))[startRow];
	
			int scrollY = scrollView.getScrollY();
			{
				TextLine anchorLine = lines.get(selectStartLineNo);
				int[] anchorPositions = toLinePosition(anchorLine, selectStartCharIndex);
				selectStartX = getRowExtent(anchorLine, anchorPositions[0],
						anchorPositions[1])[0];
	
				int offset = getOffsetBetween(firstVisibleLine, firstVisibleRow,
						selectStartLineNo, anchorPositions[0]);
				selectStartY = offset * lineHeight + (topPadding + scrollY);
	
				if (scrollY < minScrollY) {
					selectStartY += minScrollY - scrollY;
				}
			}
	
			{
				TextLine endLine = lines.get(endLineIndex);
				// Picks where the caret lands after the last selected row. It goes to the start of
				// the next wrapped row, else the start of the next line, else the end of the text
				// when endRow is the document's last row. endRow moves with it, so the offset
				// below counts up to the caret's row.
				if (endRow < countLineStarts(endLine) - 1) {
					cursorLine = endLineIndex;
					currentLine = endLine;
					cursorCharIndex = getLineStarts(endLine)[endRow + 1];
					cursorX = 0;
					cursorY2 = currentLine.rowColumns[endRow + 1];
					endRow++;
				} else if (endLineIndex < lines.size() - 1) {
					cursorLine = endLineIndex + 1;
					currentLine = lines.get(cursorLine);
					cursorCharIndex = 0;
					cursorX = 0;
					cursorY2 = 0;
					endRow = 0;
				} else {
					cursorLine = endLineIndex;
					currentLine = endLine;
					cursorCharIndex = endLine.text.length();
					int[] endPositions = toLinePosition(endLine, endLine.text.length());
					int[] endExtent = getRowExtent(currentLine, endPositions[0],
							endPositions[1]);
					cursorX = endExtent[0];
					cursorY2 = endExtent[1];
				}
			}
	
			selectEndLineNo = cursorLine;
			selectEndCharIndex = cursorCharIndex;
			caretColumn = cursorCharIndex;
			caretX = cursorX;
	
			{
				// cursorY shifts by the rows from row 0 of the start line to the caret row, less
				// the rowOffset rows the caller says the caret already sat below that row.
				// Example: three single-row lines are selected with the caret on the third
				// (rowOffset 2), and the caret moves to the next line start. The offset is then 3
				// - 2 = 1, so cursorY grows by lineHeight.
				int offset = getOffsetBetween(startLineIndex, 0,
						cursorLine, endRow) - rowOffset;
				int oldCursorY = cursorY;
				cursorY = offset * lineHeight + oldCursorY;
			}
			
		}catch(Throwable t){
			Log.e("NeoMemo Free", ErrorFormatter.format(t));
			errorHandler.stop();
			callback.sendErrorMessage(t);
		}
	}
	
	// Adds a tab in front of the selected lines, or removes one indent level when unindent is set.
	public void changeIndent(int startLineIndex, int startCharIndex, int endLineIndex, int endCharIndex, boolean unindent) {

		try{
			
			boolean swapped;
			int lastCharIndex;
			int lastLineIndex;
			// Orders the two ends so the start comes first. comparePosition returns -1, 0 or 1,
			// and equal ends are kept as given.
			switch (comparePosition(startLineIndex, startCharIndex, endLineIndex, endCharIndex)) {
				case -1:
					swapped = false;
					lastCharIndex = endCharIndex;
					lastLineIndex = endLineIndex;
					break;
				case 1:
					swapped = true;
					lastCharIndex = startCharIndex;
					lastLineIndex = startLineIndex;
					startCharIndex = endCharIndex;
					startLineIndex = endLineIndex;
					break;
				default:
					swapped = false;
					lastCharIndex = endCharIndex;
					lastLineIndex = endLineIndex;
					break;
			}

			TextLine firstLine = lines.get(startLineIndex);
			TextLine lastLine = lines.get(lastLineIndex);
			int lineLen = lastLine.text.length();
			int[] startPositions = toLinePosition(firstLine, startCharIndex);
			int[] endPositions = toLinePosition(lastLine, lastCharIndex);

			// preEdit and lineLen keep the height and last-line length from before the edit;
			// lineLen goes to saveEdit as the old end index.
			int preEdit = contentHeight;
			// Counts rows from row 0 of the first line to the row of the caller's end point,
			// before the edit. After the swap endLineIndex still holds the caller's end, and when
			// swapped startPositions describes that same point. moveCursorToLine subtracts this
			// count, so cursorY moves only by the net row change.
			int scrollOffset = getOffsetBetween(startLineIndex, 0, endLineIndex, swapped ? startPositions[0] : endPositions[0]);

			if (unindent) {

				if (startLineIndex != lastLineIndex) {
					
					StringBuffer buffer = new StringBuffer();
					String lineText = firstLine.text;
					boolean removed;
					// The first line loses indentation only when the selection starts at its very
					// beginning; otherwise it is copied unchanged.
					if (startPositions[0] == 0 && startCharIndex == 0 && lineText.length() > 0) {
						switch (lineText.charAt(0)) {
							case '\t':
								buffer.append(lineText.substring(1));
								removed = true;
								break;
							case ' ':
								{
									int textLength = lineText.length();
									int cut = 1;
									// Strips at most tabIndentSize leading spaces and stops at the
									// first non-space. With tabIndentSize 4, six spaces then "x" lose
									// four and "  x" loses two. A line of only spaces loses up to
									// four.
									for (int pos = 1; pos < textLength; pos++) {
										if (lineText.charAt(pos) != ' ') {
											cut = pos;
											break;
										}
										if (pos >= tabIndentSize - 1) {
											cut = tabIndentSize;
											break;
										}
										cut = pos + 1;
									}
									removed = true;
									buffer.append(lineText.substring(cut));
									break;
								}
							default:
								removed = false;
								break;
						}
					} else {
						removed = false;
					}
	
					if (!removed) {
						buffer.append(lineText);
					}
	
					for (int lineIndex = startLineIndex + 1; lineIndex < lastLineIndex; lineIndex++) {
						buffer.append("\n");
						TextLine middleLine = lines.get(lineIndex);
						String middleText = middleLine.text;
						boolean middleRemoved;
						// Every line strictly inside the range is unindented, whatever part of it
						// is selected.
						if (middleLine.text.length() > 0 && middleText.length() > 0) {
							switch (middleText.charAt(0)) {
								case '\t':
									buffer.append(middleText.substring(1));
									middleRemoved = true;
									break;
								case ' ':
									{
										int textLength = middleText.length();
										int cut = 1;
										for (int pos = 1; pos < textLength; pos++) {
											if (middleText.charAt(pos) != ' ') {
												cut = pos;
												break;
											}
											if (pos >= tabIndentSize - 1) {
												cut = tabIndentSize;
												break;
											}
											cut = pos + 1;
										}
										middleRemoved = true;
										buffer.append(middleText.substring(cut));
										break;
									}
								default:
									middleRemoved = false;
									break;
							}
						} else {
							middleRemoved = false;
						}
	
						if (!middleRemoved) {
							buffer.append(middleText);
						}
					}
	
					boolean lastRemoved = false;
					buffer.append("\n");
					String lastText = lastLine.text;
					// The last line is unindented only when the selection reaches into it. Only
					// spaces in front of lastCharIndex are removed, so a selection ending at index
					// 2 of "    y" takes off two spaces and leaves "  y".
					if (lastLine.text.length() > 0 && lastCharIndex > 0) {
						switch (lastText.charAt(0)) {
							case '\t':
								buffer.append(lastText.substring(1));
								lastRemoved = true;
								break;
							case ' ':
								{
									int cut = 1;
									for (int pos = 1; pos < lastCharIndex; pos++) {
										if (lastText.charAt(pos) != ' ') {
											cut = pos;
											break;
										}
										if (pos >= tabIndentSize - 1) {
											cut = tabIndentSize;
											break;
										}
										cut = pos + 1;
									}
									lastRemoved = true;
									buffer.append(lastText.substring(cut));
									break;
								}
							default:
								break;
						}
					}
	
					if (!lastRemoved) {
						buffer.append(lastText);
					}
	
					// The whole span, from column 0 of the first line to the end of the last line,
					// is rebuilt. It is replaced in one replaceRange call with one saveEdit
					// record. If the old text can't be read or the replacement returns null,
					// nothing else changes.
					String previousText = getTextBetween(startLineIndex, 0, lastLineIndex, lastLine.text.length(), true);
					if (previousText != null) {
						int[] result = replaceRange(startLineIndex, 0, lastLineIndex, lastLine.text.length(), buffer.toString(), true, true);
						if (result != null) {
							selectionActive = true;
							currentLine = lines.get(result[0]);
							int[] newPositions = toLinePosition(currentLine, result[1]);
							int startRow = startPositions[0];
							TextLine newFirstLine = lines.get(startLineIndex);
							// Unindenting can leave the first line with fewer wrapped rows, so the
							// saved start row is clamped to its last row.
							moveCursorToLine(startLineIndex, startRow > countLineStarts(newFirstLine) - 1 ? countLineStarts(newFirstLine) - 1 : startRow, lastLineIndex, newPositions[0], scrollOffset);
							saveEdit(2, selectionActive, startLineIndex, 0, lastLineIndex, lineLen, result[4], result[5], result[0], result[1], previousText, buffer.toString());
	
							// With result[2] nonzero, layout is requested only when the content
							// height is not below layoutThreshold both before and after the edit
							// and no longer equals the view height. In every other case the caret
							// is scrolled into view at once.
							if (result[2] != 0) {
								if (preEdit < layoutThreshold && contentHeight < layoutThreshold) {
									scrollCursorIntoView(cursorLine, newPositions[0], cursorCharIndex, cursorY, true);
								} else if (contentHeight != getHeight()) {
									requestLayout();
								} else {
									scrollCursorIntoView(cursorLine, newPositions[0], cursorCharIndex, cursorY, true);
								}
							} else {
								scrollCursorIntoView(cursorLine, newPositions[0], cursorCharIndex, cursorY, true);
							}
						}
					}
					return;
				}
				
				String lineText = firstLine.text;
				// Single-line unindent applies only when a non-empty selection starts at index 0.
				// It removes one tab, or up to tabIndentSize leading spaces.
				if (startCharIndex == 0 && lastCharIndex - startCharIndex > 0) {
					switch (lineText.charAt(0)) {
						case '\t':
							replace(startLineIndex, 0, startLineIndex, 1, -1, -1, -1, -1, "", true, true);
							return;
						case ' ':
							{
								int textLength = lineText.length();
								int count = 1;
								int cut = 1;
								while (true) {
									if (cut >= textLength) {
										cut = count;
										break;
									}
									if (lineText.charAt(cut) != ' ') {
										break;
									}
									if (cut >= tabIndentSize - 1) {
										cut = tabIndentSize;
										break;
									}
									count = cut + 1;
									cut++;
								}
								replace(startLineIndex, 0, startLineIndex, cut, -1, -1, -1, -1, "", true, true);
								return;
							}
						default:
							break;
					}
				}
	
				// Nothing was removed, so the selection is widened to whole rows, from row 0
				// through the end row. The text is then redrawn.
				moveCursorToLine(startLineIndex, 0, startLineIndex, endPositions[0], endPositions[0]);
				drawScreen();
				// Redraws only the window currently shown, from scrollY down one bitmap height.
				postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
				notifyCursorChanged();
				
			} else if (startLineIndex == lastLineIndex) {
				
				// Within one wrapped row, the selected characters are replaced by a single tab.
				if (startPositions[0] == endPositions[0]) {
					replace(startLineIndex, startCharIndex, startLineIndex, lastCharIndex, -1, -1, -1, -1, "\t", true, true);
				} else if (startPositions[0] == 0) {
				
					// A selection that starts in row 0 but spans rows gets a tab before the whole
					// line, and the caret goes to the line end.
					String lineText = firstLine.text;
					int[] result = replaceRange(startLineIndex, 0, startLineIndex, lineLen, "\t" + lineText, true, true);
					if(result != null){
						selectionActive = true;
						currentLine = lines.get(result[0]);
						int[] newPositions = toLinePosition(currentLine, currentLine.text.length());
						moveCursorToLine(startLineIndex, 0, startLineIndex, newPositions[0], scrollOffset);
						saveEdit(2, selectionActive, startLineIndex, 0, lastLineIndex, lineLen, result[4], result[5], result[0], result[1], lineText, "\t" + lineText);
						notifySelectionActive();
						if (result[2] != 0) {
							if (preEdit < layoutThreshold && contentHeight < layoutThreshold) {
								scrollCursorIntoView(cursorLine, newPositions[0], cursorCharIndex, cursorY, true);
							} else if (contentHeight != getHeight()) {
								requestLayout();
							} else {
								scrollCursorIntoView(cursorLine, newPositions[0], cursorCharIndex, cursorY, true);
							}
						} else {
							scrollCursorIntoView(cursorLine, newPositions[0], cursorCharIndex, cursorY, true);
						}
					}
				} else {
					// When the selection spans rows without starting in row 0, no text is
					// inserted; the selection is only widened to whole rows.
					moveCursorToLine(startLineIndex, startPositions[0], startLineIndex, endPositions[0], endPositions[0] - startPositions[0]);
				}
				
			} else {
				StringBuffer buffer = new StringBuffer();
				if(firstLine.text.length() > 0 && startPositions[0] == 0){				// 開始位置が行頭の場合
					buffer.append("\t");												//		タブを連結
				}
				buffer.append(firstLine.text);
				for(int lineIndex = startLineIndex + 1; lineIndex < lastLineIndex; lineIndex++){
					buffer.append("\n");
					TextLine middleLine = lines.get(lineIndex);
					// Empty middle lines stay empty instead of getting a lone tab.
					if(middleLine.text.length() > 0){
						buffer.append("\t");
						buffer.append(middleLine.text);
					}
				}

				buffer.append("\n");
				if(lastLine.text.length() > 0 && lastCharIndex > 0){					// 終了位置が行頭でない場合
					buffer.append("\t");												//		タブを連結
					buffer.append(lastLine.text);
				} else {
					buffer.append(lastLine.text);
				}

				String previousText = getTextBetween(startLineIndex, 0, lastLineIndex, lastLine.text.length(), true);
				if(previousText == null){
					return;
				}
				int[] result = replaceRange(startLineIndex, 0, lastLineIndex, lastLine.text.length(), buffer.toString(), true, true);
				if(result == null){
					return;
				}

				selectionActive = true;
				currentLine = lines.get(result[0]);
				int[] newPositions = toLinePosition(currentLine, result[1]);
				moveCursorToLine(startLineIndex, startPositions[0], lastLineIndex, newPositions[0], scrollOffset);
				saveEdit(2, selectionActive, startLineIndex, 0, lastLineIndex, lineLen, result[4], result[5], result[0], result[1], previousText, buffer.toString());

				notifySelectionActive();
				if(result[2] != 0){
					if (preEdit < layoutThreshold && contentHeight < layoutThreshold) {
						scrollCursorIntoView(cursorLine, newPositions[0], cursorCharIndex, cursorY, true);
					} else if(this.contentHeight != getHeight()){
						requestLayout();
					} else {
						scrollCursorIntoView(cursorLine, newPositions[0], cursorCharIndex, cursorY, true);
					}
				}else{
					scrollCursorIntoView(cursorLine, newPositions[0], cursorCharIndex, cursorY, true);
				}
			}
		
		}catch(Throwable t){
			Log.e("NeoMemo Free", ErrorFormatter.format(t));
			errorHandler.stop();
			callback.sendErrorMessage(t);
		}
	}

    /**
     * Span kinds stored in SpanInfo.pageIndex by layoutLine and switched on in drawLine.
     */
    public static final int PAGE_DEFAULT = 0;
    public static final int PAGE_TAB = 2;
    public static final int PAGE_ZENKAKU_SPACE = 3;
    public static final int PAGE_COMPOSING = 9;
    protected Bitmap lineBreakBitmap;
    protected Bitmap wideSpaceBitmap;
    public ScrollRefreshHandler errorHandler;
    protected String fileId = "";
    protected long lineBreakColor = -16776961L;
    protected int tabIndentSize = 4;
    protected int ascent;
    protected boolean selectMode;
    protected TextEditViewEventListener callback;
    protected boolean dirty2;
    protected int selectStartLineNo;
    protected int selectEndLineNo;
    protected int cursorY2;
    protected int anchorOffset, anchorLine;
    protected boolean caretVisible2;
    protected boolean caretEnabled;
    protected int composeLine;
    protected int baseIndex;
    protected int composeEnd;
    protected int composeStartY;
    protected TouchState[] charStyles;
    protected boolean altSelectMode;
    protected int contentWidth;
    protected int editCommandNo;
    protected EditCommandsDbHelper inputHelper;
    protected EditCommand historyEntry;
    protected int editCommandNoWhenSave;
    protected boolean historyFull;
    protected TextEditInputConnection cursorState;

    /**
     * 1行分のテキスト・タブ・全角スペース・選択範囲を描画
     */
    protected void drawLine(int lineNo, TextLine line, Canvas canvas, int x, int y, int firstRow, int rowCount,
            boolean endOfText, boolean selected, boolean selectedToLineEnd, int selStart, int selEnd) {
        // spanRows is built on first draw. This layout pass only builds spans and cached widths,
        // not the row arrays. If it still yields no spans, the text is empty and only the line-end
        // mark, the selection and lineBreakBitmap are drawn.
        if (line.spanRows == null) {
            layoutLine(line, textPaint, contentWidth, 0, false, lineNo == cursorLine && caretVisible2, true);
            if (line.spanRows == null) {
                //空行
                if (endOfText) {
                    // Colors are ARGB packed into a long and split into bytes for Color.argb. For
                    // lineBreakColor -16776961 (0xFF0000FF) this gives alpha 255, red 0, green 0,
                    // blue 255. textPaint is shared with the text, so its color is restored right
                    // after.
                    textPaint.setColor(Color.argb((int) (lineBreakColor >> 24 & 0xffL), (int) (lineBreakColor >> 16 & 0xffL),
                            (int) (lineBreakColor >> 8 & 0xffL), (int) (lineBreakColor & 0xffL)));
                    canvas.drawText("<", 0, "<".length(), x, ascent + y, textPaint);
                    textPaint.setColor(Color.argb((int) (textColor >> 24 & 0xffL), (int) (textColor >> 16 & 0xffL),
                            (int) (textColor >> 8 & 0xffL), (int) (textColor & 0xffL)));
                    return;
                }
                if (selected && selectedToLineEnd) {
                    canvas.drawRect(x, y, scrollView.viewWidth - rightMargin, lineHeight + y, highlightPaint);
                }
                if (lineBreakBitmap != null) {
                    canvas.drawBitmap(lineBreakBitmap, x, y, textPaint);
                }
                return;
            }
        } else if (line.charWidths == null) {
            float[] widths = new float[line.text.length()];
            textPaint.getTextWidths(line.text, widths);
            line.charWidths = widths;
        }
        int lastRow = countLineStarts(line);
        SpanInfo span = null;
        for (int row = firstRow; row < firstRow + rowCount; row++) {
            int[] rowRange = getRunRange(line, row);
            ArrayList spans = (ArrayList) line.spanRows.get(row);
            int size = spans.size();
            int column = 0;
            int drawX = x;
            for (int k = 0; k < size; k++) {
                span = (SpanInfo) spans.get(k);
                switch (span.pageIndex) {
                    case PAGE_TAB:
                        {
                            // A tab reaches to the next tab stop. Example: tabIndentSize 4 and
                            // column 6 give 6 % 4 = 2, so the tab is Math.round(2 * cellWidth)
                            // pixels wide.
                            int tabColumn = column % tabIndentSize;
                            float tabWidth = Math.round((tabIndentSize - tabColumn) * cellWidth);
                            if (selected && span.lineIndex >= selStart && span.lineIndex < selEnd) {
                                // rowRange[1] is used as the exclusive end of the row, so
                                // rowRange[1] - 1 is its last character. A selection that runs
                                // past this row, or to the line end, is painted out to the view's
                                // right edge less rightMargin.
                                if (span.lineIndex == rowRange[1] - 1 && (selectedToLineEnd || row < countLineStarts(line) - 1)) {
                                    canvas.drawRect(drawX, y, scrollView.viewWidth - rightMargin, lineHeight + y, highlightPaint);
                                } else if (span.lineIndex == rowRange[1] - 1) {
                                    canvas.drawRect(drawX, y, span.lineWidth + drawX, lineHeight + y, highlightPaint);
                                } else {
                                    canvas.drawRect(drawX, y, drawX + tabWidth, lineHeight + y, highlightPaint);
                                }
                            }
                            canvas.drawText("^", 0, 1, drawX, ascent + y, tabPaint);
                            int markX = (int) (drawX + tabWidth);
                            //連続するタブ
                            if (span.columnIndex - span.lineIndex + 1 > 1) {
                                float fullTabWidth = Math.round(tabIndentSize * cellWidth);
                                if (selected && (selStart <= span.lineIndex + 1 && selEnd > span.lineIndex + 1
                                        || selStart >= span.lineIndex + 1 && selStart <= span.columnIndex)) {
                                    int selX;
                                    if (selStart > span.lineIndex + 1) {
                                        selX = (int) (markX + (selStart - (span.lineIndex + 1)) * (tabIndentSize * cellWidth));
                                    } else {
                                        selX = markX;
                                    }
                                    if (selEnd > span.lineIndex + 1 && selStart < span.columnIndex + 1) {
                                        int from = Math.max(span.lineIndex + 1, selStart);
                                        if (span.columnIndex == rowRange[1] - 1 && (selectedToLineEnd || span.columnIndex + 1 <= selEnd)) {
                                            if (!selectedToLineEnd && row >= countLineStarts(line) - 1) {
                                                canvas.drawRect(selX, y, span.lineWidth + drawX, lineHeight + y, highlightPaint);
                                            } else {
                                                canvas.drawRect(selX, y, scrollView.viewWidth - rightMargin, lineHeight + y, highlightPaint);
                                            }
                                        } else {
                                            canvas.drawRect(selX, y,
                                                    ((selEnd > span.columnIndex + 1 ? span.columnIndex + 1 : selEnd) - from)
                                                            * (tabIndentSize * cellWidth) + selX,
                                                    lineHeight + y, highlightPaint);
                                        }
                                    }
                                }
                                int tabIndex = span.lineIndex + 1;
                                while (tabIndex < span.columnIndex + 1) {
                                    canvas.drawText("^", 0, 1, markX, ascent + y, tabPaint);
                                    tabIndex++;
                                    markX = (int) (markX + fullTabWidth);
                                }
                            }
                            // A tab span always ends on a tab stop, so resetting column to 0
                            // leaves later column % tabIndentSize results unchanged.
                            column = 0;
                            drawX = (int) (drawX + span.lineWidth);
                            break;
                        }
                    case PAGE_ZENKAKU_SPACE:
                        if (selected && (selStart <= span.lineIndex && selEnd > span.lineIndex
                                || selStart >= span.lineIndex && selStart <= span.columnIndex)) {
                            int selX;
                            if (selStart > span.lineIndex) {
                                selX = (int) (drawX + (selStart - span.lineIndex) * wideCharWidth);
                            } else {
                                selX = drawX;
                            }
                            if (selEnd > span.lineIndex && selStart < span.columnIndex + 1) {
                                int from = Math.max(span.lineIndex, selStart);
                                if (span.columnIndex == rowRange[1] - 1
                                        && (selectedToLineEnd || span.columnIndex + 1 <= selEnd && row < countLineStarts(line) - 1)) {
                                    canvas.drawRect(selX, y, scrollView.viewWidth - rightMargin, lineHeight + y, highlightPaint);
                                } else {
                                    canvas.drawRect(selX, y,
                                            ((selEnd > span.columnIndex + 1 ? span.columnIndex + 1 : selEnd) - from) * wideCharWidth + selX,
                                            lineHeight + y, highlightPaint);
                                }
                            }
                        }
                        // Each full-width space is drawn as the wideSpaceBitmap image, not as text,
                        // and advances by wideCharWidth rounded to whole pixels.
                        for (int charIndex = span.lineIndex; charIndex < span.columnIndex + 1; charIndex++) {
                            canvas.drawBitmap(wideSpaceBitmap, drawX, y, tabPaint);
                            drawX += Math.round(wideCharWidth);
                        }
                        column = span.lineCount + column;
                        break;
                    // drawSpans returns the new x and column. If there is no composing text or it
                    // returns null, the method returns at once, so the remaining spans, rows and
                    // the line-end mark of this line are not drawn.
                    case PAGE_COMPOSING:
                        if (composingText != null) {
                            int[] result = drawSpans(canvas, textPaint, drawX, y, composingText, span.lineIndex,
                                    span.columnIndex + 1, charStyles, line.charWidths, column);
                            if (result != null) {
                                drawX = result[0];
                                column = result[1];
                                break;
                            }
                        }
                        return;
                    default:
                        if (selected && (selStart <= span.lineIndex && selEnd > span.lineIndex
                                || selStart >= span.lineIndex && selStart <= span.columnIndex)) {
                            int selX;
                            // When the selection starts inside this span, the unselected head is
                            // drawn first, and selX is moved past it by adding the cached width of
                            // each head character.
                            if (selStart > span.lineIndex) {
                                canvas.drawText(line.text, span.lineIndex, selStart, drawX, ascent + y, textPaint);
                                int charIndex = span.lineIndex;
                                selX = drawX;
                                for (; charIndex < selStart; charIndex++) {
                                    selX = (int) (selX + line.charWidths[charIndex]);
                                }
                            } else {
                                selX = drawX;
                            }
                            if (selEnd > span.lineIndex && selStart < span.columnIndex + 1) {
                                int from = Math.max(span.lineIndex, selStart);
                                // Only the measured width is highlighted when the span is not at
                                // the row end, or when the selection stops inside it or on the
                                // last row without reaching the line end. Otherwise the highlight
                                // runs to the view's right edge.
                                if (span.columnIndex != rowRange[1] - 1
                                        || !selectedToLineEnd && (span.columnIndex + 1 > selEnd || row >= countLineStarts(line) - 1)) {
                                    int to;
                                    if (selEnd > span.columnIndex + 1) {
                                        to = span.columnIndex + 1;
                                    } else {
                                        to = selEnd;
                                    }
                                    float selWidth = 0.0F;
                                    for (int charIndex = from; charIndex < to; charIndex++) {
                                        selWidth = line.charWidths[charIndex] + selWidth;
                                    }
                                    canvas.drawRect(selX, y, selX + selWidth, lineHeight + y, highlightPaint);
                                    canvas.drawText(line.text, from, to, selX, ascent + y, selectedTextPaint);
                                    // The part of the span after the selection is drawn in the
                                    // normal paint, starting where the highlight ends.
                                    canvas.drawText(line.text, to, span.columnIndex + 1, (int) (selX + selWidth), ascent + y, textPaint);
                                } else {
                                    canvas.drawRect(selX, y, scrollView.viewWidth - rightMargin, lineHeight + y, highlightPaint);
                                    canvas.drawText(line.text, from, span.columnIndex + 1, selX, ascent + y, selectedTextPaint);
                                }
                            } else {
                                canvas.drawText(line.text, span.lineIndex, span.columnIndex + 1, drawX, ascent + y, textPaint);
                            }
                        } else {
                            canvas.drawText(line.text, span.lineIndex, span.columnIndex + 1, drawX, ascent + y, textPaint);
                        }
                        drawX = (int) (drawX + span.lineWidth);
                        column = span.lineCount + column;
                        break;
                }
            }
            //行末の記号
            if (row == lastRow - 1) {
                if (endOfText) {
                    textPaint.setColor(Color.argb((int) (lineBreakColor >> 24 & 0xffL), (int) (lineBreakColor >> 16 & 0xffL),
                            (int) (lineBreakColor >> 8 & 0xffL), (int) (lineBreakColor & 0xffL)));
                    canvas.drawText("<", 0, "<".length(), drawX, ascent + y, textPaint);
                    textPaint.setColor(Color.argb((int) (textColor >> 24 & 0xffL), (int) (textColor >> 16 & 0xffL),
                            (int) (textColor >> 8 & 0xffL), (int) (textColor & 0xffL)));
                } else {
                    // Fills the area after the last span when the selection begins just past the
                    // line's last character and runs to the line end.
                    if (selectedToLineEnd && span != null && span.columnIndex == selStart - 1) {
                        canvas.drawRect(drawX, y, scrollView.viewWidth - rightMargin, lineHeight + y, highlightPaint);
                    }
                    if (lineBreakBitmap != null) {
                        canvas.drawBitmap(lineBreakBitmap, drawX, y, textPaint);
                    }
                }
            }
            // Each wrapped row is drawn one lineHeight below the one before.
            y += lineHeight;
        }
    }

    protected void saveEdit(int kind, boolean b,
            int sc, int offset,
            int mc, int mo,
            int ec, int eo,
            int cc, int co,
            String text, String cutText) {
        try {
            //コマンド番号がセーブポイントより前のときフラグを立てる
            if (this.editCommandNo < this.editCommandNoWhenSave)
                this.historyFull = true;

            //コマンドを保存
            this.historyEntry.kind = kind;
            // historyEntry is a single shared object, and all of its fields are overwritten on
            // every call before it goes to saveCommand.
            this.historyEntry.baseText = text;
            this.historyEntry.replaceText = cutText;
            this.historyEntry.textSelected = b;
            this.historyEntry.startLineNo = sc;
            this.historyEntry.startLineCharIndex = offset;
            this.historyEntry.cursorLineNo = mc;
            this.historyEntry.cursorLineCharIndex = mo;
            this.historyEntry.resultStartLineNo = ec;
            this.historyEntry.resultStartLineCharIndex = eo;
            this.historyEntry.resultCursorLineNo = cc;
            this.historyEntry.resultCursorLineCharIndex = co;
            // The number is advanced before saving, so the command is stored under the new number
            // and the callback gets the one after it. Example: editCommandNo 4 is stored as 5 and
            // updateUndoRedoState gets 6; its flag is true unless editCommandNoWhenSave is 6.
            this.editCommandNo += 1;
            int id = this.inputHelper.saveCommand(this.fileId, this.editCommandNo, this.historyEntry);
            this.callback.updateUndoRedoState(id, this.editCommandNo + 1, this.editCommandNoWhenSave != this.editCommandNo + 1);
        }
        catch (Throwable e) {
            // Failures are logged, stop errorHandler and go to callback.sendErrorMessage instead of
            // propagating; replaceComposing and insertText do the same.
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            this.errorHandler.stop();
            this.callback.sendErrorMessage(e);
        }
    }

    /**
     * The database helper is created only on the first call and reused after that. errorHandler
     * must already be set, because it is started unconditionally. uptimeMillis is used as the
     * blink base because it does not jump when the wall clock changes.
     */
    protected void initialize(Context context) {
        if (this.inputHelper == null)
            this.inputHelper = new EditCommandsDbHelper(context);
        this.errorHandler.start();
        this.blinkBaseTime = SystemClock.uptimeMillis();
        this.resetCaretBlink();
    }

    /**
     * 行を表示幅で折り返し、各行の開始位置・幅・桁位置とspanを設定
     */
    protected void layoutLine(TextLine line, Paint textPaint, int width, int charOffset,
            boolean gapFill, boolean forGetWidth, boolean forLineBreaks) {
        // Empty or null text gets one row starting at 0 with zero width and null spanRows;
        // drawLine reads null spanRows after layout as an empty line.
        String text = line.text;
        if (text == null || text.length() == 0) {
            setLineBreaks(line, new int[1]);
            line.charWidths = null;
            line.rowWidths = new int[1];
            line.rowColumns = new int[1];
            line.spanRows = null;
            return;
        }

        int length = text.length();
        float[] charWidths;
        // gapFill forces the widths to be measured again. Otherwise the cached widths are reused
        // and measured only when missing.
        if (gapFill) {
            charWidths = new float[length];
            textPaint.getTextWidths(text, charWidths);
            line.charWidths = charWidths;
        }
        else {
            charWidths = line.charWidths;
            if (charWidths == null) {
                charWidths = new float[length];
                textPaint.getTextWidths(text, charWidths);
                line.charWidths = charWidths;
            }
        }
        char[] paras = text.toCharArray();
        ArrayList<Integer> row2byteOffsets = new ArrayList<Integer>();
        ArrayList<Integer> rowWidths = new ArrayList<Integer>();
        ArrayList<Integer> rowColumns = new ArrayList<Integer>();
        ArrayList<ArrayList<SpanInfo>> spanRows = new ArrayList<ArrayList<SpanInfo>>();
        ArrayList<SpanInfo> spans = new ArrayList<SpanInfo>();
        spanRows.add(spans);
        SpanInfo sl = null;
        row2byteOffsets.add(0);
        rowColumns.add(0);
        // Only the first row is narrowed by charOffset, and every wrap below resets maxWidth to
        // the full width. Example: width 480 and charOffset 32 give a first row of 448 pixels and
        // later rows of 480.
        int maxWidth = width - charOffset;
        int lastLineStart = 0;
        float lineAccumulated = 0;
        int columnIndex = 0;
        boolean b = false, b2 = false;
        int columnCount = 0;
        float cellWidth_ = cellWidth;
        int column = 0;
        int tabIndent;

        // indexByte indexes chars of the String, the same index used for charWidths.
        for (int indexByte = 0; indexByte < length; indexByte++) {
            switch (paras[indexByte]) {
                case '\t':
                    tabIndent = column % tabIndentSize;
                    float indentWidth = cellWidth_ * (tabIndentSize - tabIndent);
                    columnCount += tabIndentSize - tabIndent;
                    if (lineAccumulated + indentWidth > maxWidth) {
                        // When not even one cell of the tab fits, the whole tab moves to the start
                        // of the next row. There it counts as a full tabIndentSize columns, since
                        // a new row begins on a tab stop.
                        if (cellWidth_ + lineAccumulated > maxWidth) {
                            //1カラムもはみ出すとき、手前で改行
                            row2byteOffsets.add(indexByte);
                            rowWidths.add(Math.round(lineAccumulated));
                            rowColumns.add(columnIndex);
                            b = true;
                            float avail = tabIndentSize * cellWidth_;
                            columnIndex += tabIndentSize;
                            column = tabIndentSize;
                            lineAccumulated = avail;
                            spans = new ArrayList<SpanInfo>();
                            spanRows.add(spans);

                            sl = new SpanInfo();
                            spans.add(sl);
                            sl.pageIndex = PAGE_TAB;
                            sl.lineIndex = indexByte;
                            sl.columnIndex = indexByte;
                            sl.lineWidth = indentWidth;
                            sl.lineCount = tabIndentSize;

                            maxWidth = width;
                            lastLineStart = indexByte;
                            continue;
                        }
                        else {
                            int avail = maxWidth - Math.round(lineAccumulated);
                            // Only whole cells that still fit are used, and cellWidth is truncated
                            // to int first. Example: maxWidth 100, lineAccumulated 86.4 (rounded
                            // 86) and cellWidth 6.5 give avail 14, 14 / 6 = 2 cells, indentWidth
                            // 13.0.
                            int diffCount = avail / (int) cellWidth_;
                            indentWidth = diffCount * cellWidth_;
                            column += tabIndentSize;
                            lineAccumulated += indentWidth;
                            //分割された場合、継続可能なSpanInfoを設定
                            if (sl != null && sl.pageIndex == PAGE_TAB) {
                                float a = sl.lineWidth;
                                sl.columnIndex = indexByte;
                                sl.lineWidth = diffCount * cellWidth_ + a;
                                sl.lineCount += tabIndentSize - tabIndent;
                            }
                            else {
                                sl = new SpanInfo();
                                spans.add(sl);
                                sl.pageIndex = PAGE_TAB;
                                sl.lineIndex = indexByte;
                                sl.columnIndex = indexByte;
                                sl.lineWidth = diffCount * cellWidth_;
                                sl.lineCount = tabIndentSize - tabIndent;
                            }
                            //改行
                            if (indexByte < length - 1) {
                                //タブの後で改行
                                columnIndex += tabIndentSize - tabIndent;
                                // A split tab ends its row, so the next row starts right after it.
                                // This is skipped when the tab is the last character, so no empty
                                // row follows it.
                                row2byteOffsets.add(indexByte + 1);
                                rowWidths.add(Math.round(lineAccumulated));
                                rowColumns.add(columnIndex);

                                lastLineStart = indexByte + 1;
                                column = 0;
                                b = true;
                                spans = new ArrayList<SpanInfo>();
                                spanRows.add(spans);
                                lineAccumulated = 0;
                                sl = null;
                                maxWidth = width;
                            }
                            else {
                                // Clearing b keeps a line that ends in a split tab from getting
                                // the extra empty row at the end.
                                b = false;
                            }
                            continue;
                        }
                    }
                    lineAccumulated += indentWidth;
                    column += tabIndentSize - tabIndent;
                    columnIndex += tabIndentSize - tabIndent;
                    b = true;
                    // Consecutive tabs share one span, and drawLine draws one mark per tab within
                    // that span's range.
                    if (sl != null && sl.pageIndex == PAGE_TAB) {
                        sl.columnIndex = indexByte;
                        sl.lineWidth += indentWidth;
                        sl.lineCount += tabIndentSize - tabIndent;
                    }
                    else {
                        sl = new SpanInfo();
                        spans.add(sl);
                        sl.pageIndex = PAGE_TAB;
                        sl.lineIndex = indexByte;
                        sl.columnIndex = indexByte;
                        sl.lineWidth = indentWidth;
                        sl.lineCount = tabIndentSize - tabIndent;
                    }
                    continue;

                default:
                    float charWidth;
                    int charColumnCount;
                    int pageIndex;
                    // U+3000 is given wideCharWidth instead of its glyph width, counts as 2
                    // columns, and gets its own span kind so drawLine can mark it.
                    if (paras[indexByte] == '\u3000') {
                        charWidth = wideCharWidth;
                        charColumnCount = 2;
                        pageIndex = PAGE_ZENKAKU_SPACE;
                    }
                    else {
                        charWidth = charWidths[indexByte];
                        // Characters in [baseIndex, composeEnd) are tagged PAGE_COMPOSING only
                        // when forGetWidth is set; otherwise they join normal spans.
                        if (forGetWidth && indexByte >= baseIndex && indexByte < composeEnd)
                            pageIndex = PAGE_COMPOSING;
                        else
                            pageIndex = PAGE_DEFAULT;

                        // Any glyph wider than one cell counts as two columns.
                        if (charWidth > cellWidth_)
                            charColumnCount = 2;
                        else
                            charColumnCount = 1;
                    }
                    if (lineAccumulated + charWidth > maxWidth) {
                        //1行に文字が1つもない場合
                        if (lastLineStart >= indexByte - 1) {
                            // 手前で改行
                            row2byteOffsets.add(indexByte);
                            rowWidths.add(Math.round(charWidth));
                            rowColumns.add(columnIndex);
                            b = false;
                            column = 0;
                            columnIndex += charColumnCount;
                            spans = new ArrayList<SpanInfo>();
                            spanRows.add(spans);
                            //新しいspanを追加
                            sl = new SpanInfo();
                            spans.add(sl);
                            sl.pageIndex = pageIndex;
                            sl.lineIndex = indexByte;
                            sl.columnIndex = indexByte;
                            sl.lineWidth = charWidth;
                            sl.lineCount = charColumnCount;

                            lineAccumulated = 0;
                            lastLineStart = indexByte;
                            maxWidth = width;
                            continue;
                        }
                        // 手前で改行
                        row2byteOffsets.add(indexByte);
                        // The ended row keeps its accumulated width, and the character opens the
                        // next row with its own width and columns.
                        rowWidths.add(Math.round(lineAccumulated));
                        rowColumns.add(columnIndex);
                        b = true;
                        columnIndex += charColumnCount;
                        spans = new ArrayList<SpanInfo>();
                        spanRows.add(spans);
                        //新しいspanを追加
                        sl = new SpanInfo();
                        spans.add(sl);
                        sl.pageIndex = pageIndex;
                        sl.lineIndex = indexByte;
                        sl.columnIndex = indexByte;
                        sl.lineWidth = charWidth;
                        sl.lineCount = charColumnCount;

                        lineAccumulated = charWidth;
                        maxWidth = width;
                        column = charColumnCount;
                        lastLineStart = indexByte;
                        continue;
                    }
                    lineAccumulated += charWidth;
                    b = true;
                    column += charColumnCount;
                    columnIndex += charColumnCount;
                    //種類が変わるときはspanを分ける
                    if (pageIndex == PAGE_ZENKAKU_SPACE) {
                        if (sl != null && sl.pageIndex == PAGE_ZENKAKU_SPACE) {
                            // columnIndex holds the last character of the span, inclusive, which
                            // is why drawLine uses columnIndex + 1 as the end.
                            sl.columnIndex = indexByte;
                            sl.lineWidth = charWidth + sl.lineWidth;
                            sl.lineCount = charColumnCount + sl.lineCount;
                        }
                        else {
                            sl = new SpanInfo();
                            spans.add(sl);
                            sl.pageIndex = pageIndex;
                            sl.lineIndex = indexByte;
                            sl.columnIndex = indexByte;
                            sl.lineWidth = charWidth;
                            sl.lineCount = charColumnCount;
                        }
                    }
                    else {
                        if (sl != null && sl.pageIndex == pageIndex) {
                            sl.columnIndex = indexByte;
                            sl.lineWidth = charWidth + sl.lineWidth;
                            sl.lineCount = charColumnCount + sl.lineCount;
                        }
                        else {
                            sl = new SpanInfo();
                            spans.add(sl);
                            sl.pageIndex = pageIndex;
                            sl.lineIndex = indexByte;
                            sl.columnIndex = indexByte;
                            sl.lineWidth = charWidth;
                            sl.lineCount = charColumnCount;
                        }
                    }
            }
        }
        //最終行を処理
        rowWidths.add(Math.round(lineAccumulated));
        //最終行が幅いっぱいのとき、空の行を追加
        if (b && lineAccumulated == maxWidth)
            b2 = true;

        // With forLineBreaks only spanRows is replaced, and rowStarts, rowWidths and rowColumns
        // keep their previous values. Callers that need the row arrays must pass false; drawLine
        // passes true.
        if (forLineBreaks) {
            if (b2) {
                spanRows.add(new ArrayList<SpanInfo>());
            }
            line.spanRows = spanRows;
            return;
        }
        //行幅を設定
        int n = row2byteOffsets.size() + (b2 ? 1 : 0);
        // There is one entry per row start, plus one when the last row ends exactly at maxWidth.
        // rowWidths has the same count because each break and the final row each added one width.
        int[] rowByteOffsetsArray = new int[n];
        int[] widthsArray = new int[n];
        int[] columnsArray = new int[n];
        for (int i = 0; i < row2byteOffsets.size(); i++) {
            rowByteOffsetsArray[i] = row2byteOffsets.get(i);
            widthsArray[i] = rowWidths.get(i);
            columnsArray[i] = rowColumns.get(i);
        }
        //空の最終行に対応
        if (b2) {
            // The extra empty row starts at the text length, after the last character, and has
            // zero width.
            rowByteOffsetsArray[row2byteOffsets.size()] = length;
            widthsArray[row2byteOffsets.size()] = 0;
            columnsArray[row2byteOffsets.size()] = length + columnCount;
        }
        setLineBreaks(line, rowByteOffsetsArray);
        line.rowWidths = widthsArray;
        line.rowColumns = columnsArray;

        if (b2) {
            spanRows.add(new ArrayList<SpanInfo>());
        }
        line.spanRows = spanRows;
    }

    /**
     * The array is stored as given, not copied.
     */
    protected void setLineBreaks(TextLine line, int[] rowByteOffsets) {
        line.rowStarts = rowByteOffsets;
    }

    /**
     * 変換中の文字列をテキストに反映
     */
    protected void replaceComposing(CharSequence inputText, int inputTextOffset) {
        try {
            this.prepareAction();
            this.applySpans(inputText, inputTextOffset);
            //テキスト選択時、選択範囲を置き換える
            if (this.selectionActive
                && this.comparePosition(this.selectStartLineNo, this.selectStartCharIndex, this.selectEndLineNo, this.selectEndCharIndex) != 0) {
                //文字が設定されていないとき
                if (inputText == null || inputText.length() == 0) {
                    // An empty update over a non-empty selection leaves text and selection as they
                    // are; only the caret is hidden and composingText cleared.
                    this.caretVisible2 = false;
                    this.composingText = null;
                    return;
                }
                // A non-empty update first deletes the selected range as a recorded edit, then
                // drops the selection, and composing goes on from the resulting cursor.
                this.delete(this.selectStartLineNo, this.selectStartCharIndex, this.selectEndLineNo, this.selectEndCharIndex, -1, -1, -1, -1, true, true, true, false);
                this.selectionActive = false;
            }
            if (this.selectMode) {
                this.selectMode = false;
                this.notifySelectionChanged();
            }
            this.selectionActive = false;
            this.notifySelectionActive();
            this.hasSelection = false;
            // The old range is copied before the branches below run, because composeEnd is
            // overwritten before replaceRange uses the previous end; passing the new value would
            // leave part of the old composing text in place.
            int aBaseIndex = this.baseIndex;
            int aComposeOff = this.composeEnd;

            int[] cp = this.toLinePosition(this.currentLine, this.cursorCharIndex);
            this.composeLine = this.cursorLine;
            int cursorPosAfterEdit = this.cursorCharIndex;

            //カーソル表示
            if (inputText.length() == 0) {
                this.caretVisible2 = false;
            }
            else {
                this.caretVisible2 = true;
            }

            int[] a;
            if (this.composingText != null) {
                // Without caretEnabled the caret ends at baseIndex, the start of the composing
                // text; when baseIndex equals cursorCharIndex that is already the case. With
                // caretEnabled the caret goes after the composed text.
                if (!this.caretEnabled) {
                    if (this.baseIndex != this.cursorCharIndex) {
                        cursorPosAfterEdit = this.baseIndex;
                    }
                    this.composeEnd = this.baseIndex + inputText.length();
                }
                else {
                    cursorPosAfterEdit = this.baseIndex + inputText.length();
                    this.composeEnd = cursorPosAfterEdit;
                }
                this.composingText = inputText;
                //テキストを差し替え
                a = this.replaceRange(this.composeLine, aBaseIndex, this.composeLine, aComposeOff, inputText.toString(), true, true);
                // On a null result the method returns before the caret, scroll and layout are
                // updated.
                if (a == null)
                    return;
            }
            else {
                //変換開始位置を保持
                this.baseIndex = this.cursorCharIndex;
                cursorPosAfterEdit = this.baseIndex + inputText.length();
                this.composeEnd = cursorPosAfterEdit;
                // composeStartY keeps the y where composing began, and cursorY goes back to it
                // whenever caretEnabled is false.
                this.composeStartY = this.cursorY;
                this.composingText = inputText;
                a = this.replaceRange(this.composeLine, this.cursorCharIndex, this.composeLine, this.cursorCharIndex, inputText.toString(), true, true);
                int[] lineStarts = this.getLineStarts(this.currentLine);
                // cp[0] is the cursor's row found before the insert, and lineStarts are the row
                // starts after it. When a[5] is one before that row's start and the cursor is not
                // at index 0, the recorded start moves up one row.
                if (this.cursorCharIndex > 0 && a[5] == lineStarts[cp[0]] - 1) {
                    this.composeStartY -= this.lineHeight;
                }
            }
            //変換文字列が空になったとき
            if (inputText.length() == 0) {
                this.composingText = null;
                this.composing = false;
            }
            this.notifySelectionActive();

            int[] newCharPosAfter = this.toLinePosition(this.currentLine, cursorPosAfterEdit);
            int[] rowStartCharPos = getRowExtent(this.currentLine, newCharPosAfter[0], newCharPosAfter[1]);
            this.cursorX = rowStartCharPos[0];
            this.cursorY2 = rowStartCharPos[1];

            // caretColumn and caretX follow the new caret position.
            this.cursorCharIndex = cursorPosAfterEdit;
            this.caretColumn = this.cursorCharIndex;
            this.caretX = this.cursorX;

            if (!this.caretEnabled) {
                this.cursorY = this.composeStartY;
            }
            else {
                // cursorY moves down a[3] rows. Example: a[3] of 2 adds 2 * lineHeight.
                this.cursorY = this.cursorY + a[3] * this.lineHeight;
            }
            this.notifyCursorChanged();
            //再描画・スクロール
            if (a[2] != 0) {
                // A nonzero a[2] asks for a full layout pass instead of a redraw and scroll.
                this.requestLayout();
            }
            else {
                // While composing, dirty2 and the caret blink are left unchanged.
                if (!this.composing) {
                    this.dirty2 = true;
                    this.resetCaretBlink();
                }
                this.scrollCursorIntoView(this.cursorLine, newCharPosAfter[0], this.cursorCharIndex, this.cursorY, true);
            }
        }
        catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            this.errorHandler.stop();
            this.callback.sendErrorMessage(e);
        }
    }

    /**
     * Replaces the active selection with inputText, or inserts it at the cursor when there is
     * none, and then ends select mode.
     */
    public void insertText(String inputText, boolean undoRedo) {
        this.dirty2 = true;
        this.resetCaretBlink();
        this.prepareAction();
        this.hasSelection = false;

        try {
            if (this.isSelectionActive()) {
                this.replace(this.selectStartLineNo, this.selectStartCharIndex, this.selectEndLineNo, this.selectEndCharIndex, -1, -1, -1, -1, inputText, true, true);
                this.notifySelectionActive();
            }
            else {
                this.insert(this.cursorLine, this.cursorCharIndex, -1, -1, -1, -1, inputText, false, true);
            }
            if (this.selectMode) {
                this.selectMode = false;
                this.notifySelectionChanged();
            }
        }
        catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            this.errorHandler.stop();
            this.callback.sendErrorMessage(e);
        }
    }

    /**
     * Selects the word around the cursor on the current line. Equal boundaries mean there is no
     * word, so nothing changes. A start of -1 is read as the line start, and an end of -1 makes
     * the selection stop at the cursor.
     */
    public void selectWord(boolean selectWord) {
        int start = findWordBoundary(this.currentLine, this.cursorCharIndex, false);
        int end = findWordBoundary(this.currentLine, this.cursorCharIndex, true);
        if (start != end) {
            if (start == -1) {
                start = 0;
            }
            if (end == -1) {
                this.extendSelectionTo(this.cursorLine, start, this.cursorLine, this.cursorCharIndex);
            }
            else {
                this.extendSelectionTo(this.cursorLine, start, this.cursorLine, end);
            }
            if (selectWord) {
                this.setSelectModeProc(true);
            }
            if (this.altSelectMode) {
                this.altSelectMode = false;
                this.refreshSelection();
            }
            this.notifySelectionActive();
        }
    }

    protected Bitmap bufferBitmap;

    protected Canvas bufferCanvas;

    protected Bitmap handleBitmap;

    protected Bitmap selectedHandleBitmap;

    protected long backColor = -1L;

    protected long cursorLineBackColor = -1510658L;

    protected int caretWidth = 2;

    protected boolean autoScroll = true;

    protected String fontFamily = LineBreaks.lineBreaks[0];

    protected int textAreaWidth;

    protected int textAreaLeft;

    protected int textAreaTop;

    protected boolean selectModeSticky;

    protected boolean touchScrolling;

    protected boolean showLineBreakMarks;

    protected boolean showTabMarks;

    protected boolean showSpaceMarks;

    protected boolean showCursorLine;

    protected int fontNo;

    protected String fontPath;

    private SettingsStringCodec keyMapper;

    protected HashMap shortcutKeyValues;

    protected int lastTouchX;

    protected int lastTouchY;

    protected int touchSlop;

    protected int topPadding;

    protected Paint lineBreakPaint;

    protected Paint cursorPaint;

    protected Paint cursorLinePaint;

    protected Paint markPaint;

    protected Paint lineNumberPaint;

    /**
     * Looks up the shortcut bound to the key and modifiers and runs its command.
     * Returns false when no shortcut is bound or its command is not known.
     */
    protected boolean handleShortcutKey(int keyCode, boolean ctrl, boolean shift, boolean alt, boolean sym, boolean fn) {
        // Every bound, known command returns true. Only an unbound key or an unknown command
        // reaches the false at the end.
        boolean handled = true;
        // The lookup key includes all five modifiers, so the same keyCode with different modifiers
        // maps to separate shortcuts. They go in the order SettingsStringCodec stores them: ctrl,
        // alt, shift, meta (sym), extra (fn).
        String key = keyMapper.encode(keyCode, ctrl, alt, shift, sym, fn);
        EditorSettings shortcut = (EditorSettings) shortcutKeyValues.get(key);
        if (shortcut != null) {
            switch (shortcut.lineCount) {
                case 200:
                    callback.onEditMenuRequested();
                    return handled;
                case 201:
                    undo();
                    return handled;
                case 202:
                    redo();
                    return handled;
                case 203:
                    // toggles the selection mode
                    selectMode = !selectMode;
                    // Toggling by shortcut always clears the sticky flag, whichever way the mode
                    // went.
                    selectModeSticky = false;
                    notifySelectionChanged();
                    return handled;
                case 204:
                    cut();
                    return handled;
                case 205:
                    copy();
                    return handled;
                case 206:
                    paste();
                    return handled;
                case 207:
                    {
                        // The modifiers that triggered the shortcut are consumed by the lookup, so
                        // none are passed on.
                        deleteForward(false, false, false);
                        return handled;
                    }
                case 208:
                    selectAll();
                    return handled;
                case 209:
                    callback.onJumpToLineRequested();
                    return handled;
                case 210:
                    callback.onSendTextRequested();
                    return handled;
                case 211:
                    callback.onSendAllTextRequested();
                    return handled;
                case 212:
                    callback.onSendSelectedTextRequested();
                    return handled;
                case 213:
                    callback.onRegisterTextRequested();
                    return handled;
                case 214:
                    callback.onSelectMenuRequested();
                    return handled;
                case 215:
                    selectWord(false);
                    return handled;
                case 216:
                    selectLine(false);
                    return handled;
                case 217:
                    callback.onSelectedRangeInfoRequested();
                    return handled;
                case 218:
                    callback.onImeLockToggled();
                    return handled;
                case 219:
                    callback.showInputMethodPicker2();
                    return handled;
                case 300:
                    callback.onSearchMenuRequested();
                    return handled;
                case 301:
                    callback.onSearchToggleRequested();
                    return handled;
                case 302:
                    callback.onSearchPreviousRequested();
                    return handled;
                case 303:
                    callback.onSearchNextRequested();
                    return handled;
                case 304:
                    callback.onReplacePreviousRequested();
                    return handled;
                case 305:
                    callback.onReplaceNextRequested();
                    return handled;
                case 306:
                    callback.onReplaceAllRequested();
                    return handled;
                case 400:
                    callback.onToolsMenuRequested();
                    return handled;
                case 401:
                    callback.onCursorButtonsToggled();
                    return handled;
                case 402:
                    {
                        insertTab(false, false, false);
                        return handled;
                    }
                case 403:
                    callback.onInsertTextMenuRequested();
                    return handled;
                case 404:
                    callback.onInsertDateRequested();
                    return handled;
                case 405:
                    callback.onInsertTimeRequested();
                    return handled;
                case 406:
                    callback.onToLowerCaseRequested();
                    return handled;
                case 407:
                    callback.onToUpperCaseRequested();
                    return handled;
                case 408:
                    callback.onToHalfWidthRequested();
                    return handled;
                case 409:
                    callback.onToFullWidthRequested();
                    return handled;
                case 410:
                    callback.onJapaneseConversionMenuRequested();
                    return handled;
                case 411:
                    callback.onHalfKanaToFullKanaRequested();
                    return handled;
                case 412:
                    callback.onFullKanaToHalfKanaRequested();
                    return handled;
                case 413:
                    callback.onFullKanaToFullHiraRequested();
                    return handled;
                case 414:
                    callback.onFullHiraToFullKanaRequested();
                    return handled;
                case 700:
                    callback.onSettingsMenuRequested();
                    return handled;
                case 701:
                    callback.onBasicSettingsRequested();
                    return handled;
                case 702:
                    callback.onViewSettingsRequested();
                    return handled;
                case 704:
                    callback.onShortcutSettingsRequested();
                    return handled;
                case 706:
                    callback.onFunctionCallSettingsRequested();
                    return handled;
                case 707:
                    callback.onTextSizeRequested();
                    return handled;
                case 708:
                    callback.onBrightnessRequested();
                    return handled;
                case 710:
                    callback.onTextSettingsRequested();
                    return handled;
                case 9000:
                    callback.onMenuRequested();
                    return handled;
                case 9001:
                    callback.onHelpRequested();
                    return handled;
                case 9999:
                    callback.onExitRequested();
                    return handled;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Moves the cursor one row up, to the top of the text with ctrl, extending the selection
     * with shift or in select mode, or scrolls the view one row with alt.
     */
    public boolean moveUp(boolean ctrl, boolean shift, boolean alt) {
        dirty2 = true;
        resetCaretBlink();
        refreshSelection();
        // A keyboard move ends any touch scroll in progress.
        touchScrolling = false;
        if (!alt && !isComposing) {
            if (!ctrl && !altSticky) {
                boolean redrawAll = false;
                // A plain move drops an existing selection, and a full redraw is needed to clear
                // its highlight.
                if (!shift && !altSelectMode && !selectMode) {
                    if (selectionActive) {
                        selectionActive = false;
                        redrawAll = true;
                    }
                } else {
                    redrawAll = true;
                    // A new selection is anchored at the cursor before it moves, so the start
                    // keeps the old position.
                    if (!selectionActive) {
                        selectStartLineNo = cursorLine;
                        selectStartCharIndex = cursorCharIndex;
                        selectEndLineNo = cursorLine;
                        selectEndCharIndex = cursorCharIndex;
                        selectStartX = cursorX;
                        selectStartY = cursorY;
                        selectionActive = true;
                    }
                    // Latched ctrl and shift apply to one move unless locked. Fn, sym and alt are
                    // always released.
                    if (!altLocked) {
                        altSticky = false;
                    }
                    if (!altLocked2) {
                        altSelectMode = false;
                    }
                    ctrlSticky = false;
                    flagY = false;
                    isComposing = false;
                    refreshSelection();
                }
                int[] position = toLinePosition(currentLine, cursorCharIndex);
                int[] moved = offsetPosition(cursorLine, position[0], -1);
                if (moved != null) {
                    // When moved[2] is nonzero, the cursor stays where it is and the view is only
                    // scrolled to it.
                    if (moved[2] != 0) {
                        scrollCursorIntoView(cursorLine, moved[1], cursorCharIndex, cursorY, redrawAll);
                        notifyCursorChanged();
                    } else {
                        if (cursorLine != moved[0]) {
                            cursorLine = moved[0];
                            currentLine = lines.get(cursorLine);
                        }
                        // The preferred char index and x are used so that repeated vertical moves
                        // return to the original column after crossing a shorter line. This method
                        // never updates them.
                        int[] column = getPositionAt(currentLine, moved[0], moved[1], caretColumn, caretX);
                        if (column != null) {
                            cursorCharIndex = column[0];
                            cursorX = column[1];
                            cursorY2 = column[2];
                            // One row up, matching the row change that offsetPosition just made.
                            cursorY -= lineHeight;
                            if (selectionActive) {
                                selectEndLineNo = cursorLine;
                                selectEndCharIndex = cursorCharIndex;
                            }
                            scrollCursorIntoView(cursorLine, moved[1], cursorCharIndex, cursorY, redrawAll);
                            notifySelectionActive();
                            notifyCursorChanged();
                        }
                    }
                }
            } else {
                if ((shift || altSelectMode || selectMode) && !selectionActive) {
                    selectStartLineNo = cursorLine;
                    selectStartCharIndex = cursorCharIndex;
                    selectStartX = cursorX;
                    selectStartY = cursorY;
                    selectionActive = true;
                }
                int[] position = toLinePosition(currentLine, cursorCharIndex);
                int rows = getOffsetBetween(cursorLine, position[0], 0, 0);
                cursorLine = 0;
                cursorCharIndex = 0;
                currentLine = lines.get(cursorLine);
                cursorY += rows * lineHeight;
                cursorX = 0;
                cursorY2 = 0;
                selectEndLineNo = cursorLine;
                selectEndCharIndex = cursorCharIndex;
                // A full redraw is requested only when no selection is active after the jump.
                scrollCursorIntoView(cursorLine, 0, cursorCharIndex, cursorY, !selectionActive);
                if (!altLocked) {
                    altSticky = false;
                }
                if (!altLocked2) {
                    altSelectMode = false;
                }
                ctrlSticky = false;
                flagY = false;
                isComposing = false;
                refreshSelection();
                notifySelectionActive();
                notifyCursorChanged();
            }
        } else {
            // scrolls the view by one row without moving the cursor
            int scrollY = scrollView.getScrollY();
            // Within one row plus the top padding of the top, the view snaps to 0 instead of
            // stopping part way through the padding.
            if (scrollY <= lineHeight + minScrollY) {
                scrollView.scrollTo(0, 0);
            } else {
                // scrollY cancels out of this expression, so the remainder depends only on the
                // fading edge length, topPadding and lineHeight. With a fading edge of 20,
                // topPadding 3 and lineHeight 14 it is (20 - 3 - 14) % 14 = 3, and the view moves
                // up 3 pixels to reach a row boundary. A zero or negative remainder, which Java's
                // % gives for a negative left side, falls through to a full row.
                int remainder = (scrollView.getVerticalFadingEdgeLength() + scrollY - (topPadding + scrollY + lineHeight)) % lineHeight;
                if (remainder > 0) {
                    scrollView.scrollTo(0, scrollY - remainder);
                } else {
                    scrollView.scrollTo(0, scrollY - lineHeight);
                }
            }
        }
        return true;
    }

    /**
     * Finds the position that lies delta characters away from the given one, crossing lines if needed.
     * The result holds the line, char index, rows moved, caret metrics, row and column; its last slot
     * is -1 or 1 when the text starts or ends before the position is reached.
     */
    protected int[] findLinePosition(int line, int charIndex, int delta) {
        try {
            TextLine textLine = lines.get(line);
            int[] position = toLinePosition(textLine, charIndex);
            int[] result;
            if (delta < 0) {
                int target = charIndex + delta;
                if (target > -1) {
                    int[] lineStarts = getLineStarts(textLine);
                    int[] targetPosition = toLinePosition(textLine, target);
                    if (targetPosition[0] > 0 && targetPosition[1] == lineStarts[targetPosition[0]]) {
                        int[] extent = getRowExtent(textLine, targetPosition[0], targetPosition[1]);
                        result = new int[8];
                        result[0] = line;
                        result[1] = target;
                        result[2] = targetPosition[0] - position[0];
                        result[3] = extent[0];
                        result[4] = extent[1];
                        result[5] = targetPosition[0];
                        result[6] = targetPosition[1];
                    } else {
                        int[] extent = getRowExtent(textLine, targetPosition[0], targetPosition[1]);
                        result = new int[8];
                        result[0] = line;
                        result[1] = target;
                        result[2] = targetPosition[0] - position[0];
                        result[3] = extent[0];
                        result[4] = extent[1];
                        result[5] = targetPosition[0];
                        result[6] = targetPosition[1];
                    }
                } else {
                    int remaining = -target;
                    // The count starts at minus the cursor's row within its own line, because
                    // those rows lie above the cursor before any earlier line is reached.
                    int rows = -position[0];
                    if (line > -1) {
                        int index = line - 1;
                        while (index > -1) {
                            textLine = lines.get(index);
                            int length = textLine.text.length();
                            // A line of length n offers n + 1 positions to step back over, the
                            // extra one being its line break.
                            if (length + 1 >= remaining) {
                                // The +1 counts the line break between lines. Moving back one
                                // character from char 0 gives remaining 1, so on a previous line
                                // of length 10 the target is 10, the end of that line.
                                int targetIndex = length - remaining + 1;
                                int[] targetPosition = toLinePosition(textLine, targetIndex);
                                int[] extent = getRowExtent(textLine, targetPosition[0], targetPosition[1]);
                                result = new int[8];
                                result[0] = index;
                                result[1] = targetIndex;
                                // Rows here are counted back from the bottom of the line that was
                                // found, so the row total stays negative or zero for a backward
                                // move.
                                result[2] = rows - (countLineStarts(textLine) - targetPosition[0]);
                                result[3] = extent[0];
                                result[4] = extent[1];
                                result[5] = targetPosition[0];
                                result[6] = targetPosition[1];
                                return result;
                            }
                            rows -= countLineStarts(textLine);
                            index--;
                            remaining -= length;
                        }
                    }
                    result = new int[8];
                    result[2] = rows;
                    result[4] = textLine.rowColumns[position[0]];
                    // Here the start of the text was passed. The line and char slots stay 0.
                    // Remaining is at least 1 whenever this point is reached, so this slot is
                    // always negative.
                    result[7] = -remaining;
                }
            } else {
                int length = textLine.text.length();
                int target = charIndex + delta;
                // These are the rows below the cursor's row in its own line. They are added to the
                // row count once the move leaves this line.
                int rows = countLineStarts(textLine) - position[0];
                if (target <= length) {
                    int[] lineStarts = getLineStarts(textLine);
                    int[] targetPosition = toLinePosition(textLine, target);
                    // The target falls exactly on the start of a wrapped row that is not the last
                    // one. Slot 3 stays 0, and slot 4 takes that row's start column from rowColumns.
                    if (targetPosition[0] < lineStarts.length - 1 && target == lineStarts[targetPosition[0]]) {
                        result = new int[8];
                        result[0] = line;
                        result[1] = target;
                        result[2] = targetPosition[0] - position[0];
                        result[4] = textLine.rowColumns[targetPosition[0]];
                        result[5] = targetPosition[0];
                        result[6] = targetPosition[1];
                    } else {
                        int[] extent = getRowExtent(textLine, targetPosition[0], targetPosition[1]);
                        result = new int[8];
                        result[0] = line;
                        result[1] = target;
                        result[2] = targetPosition[0] - position[0];
                        result[3] = extent[0];
                        result[4] = extent[1];
                        result[5] = targetPosition[0];
                        result[6] = targetPosition[1];
                    }
                } else {
                    // The -1 consumes the line break. On a line of length 5 with charIndex 5 and
                    // delta 1, remaining is 0, which is char 0 of the next line.
                    int remaining = target - length - 1;
                    int size = lines.size();
                    if (line < size - 1) {
                        for (int index = line + 1; index < size; index++) {
                            textLine = lines.get(index);
                            int nextLength = textLine.text.length();
                            if (nextLength >= remaining) {
                                int[] targetPosition = toLinePosition(textLine, remaining);
                                int[] extent = getRowExtent(textLine, targetPosition[0], targetPosition[1]);
                                result = new int[8];
                                result[0] = index;
                                result[1] = remaining;
                                result[2] = rows + targetPosition[0];
                                result[3] = extent[0];
                                result[4] = extent[1];
                                result[5] = targetPosition[0];
                                result[6] = targetPosition[1];
                                return result;
                            }
                            nextLength--;
                            remaining -= nextLength;
                            rows = countLineStarts(textLine) + rows;
                        }
                    }
                    result = new int[8];
                    result[2] = rows;
                    result[4] = textLine.rowColumns[position[0]];
                    // The end of the text was passed. The line and char slots stay 0, and only the
                    // row count and this flag are meaningful.
                    result[7] = 1;
                }
            }
            return result;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            return null;
        }
    }

    /**
     * Replaces the given range with text. When recording, the edit is saved and the cursor follows
     * the new text; otherwise the given cursor and selection are restored.
     */
    public int[] replace(int startLine, int startCharIndex, int endLine, int endCharIndex, int selectStartLineNo,
            int selectStartCharIndex, int cursorLine, int cursorCharIndex, String text, boolean selectionActive,
            boolean record) {
        try {
            // The height is kept from before the edit to decide afterwards whether a relayout is
            // needed.
            int oldContentHeight = this.contentHeight;
            int[] replaced;
            int[] position;
            if (record) {
                // The old text is read before anything changes so the edit can be recorded. Null
                // aborts with the document untouched.
                String oldText = getTextBetween(startLine, startCharIndex, endLine, endCharIndex, true);
                if (oldText == null) {
                    return null;
                }
                replaced = replaceRange(startLine, startCharIndex, endLine, endCharIndex, text, record,
                        endLine == selectEndLineNo && endCharIndex == selectEndCharIndex);
                if (replaced == null) {
                    return null;
                }
                // Replace records kind 2, while delete passes 1 and insert 0.
                saveEdit(2, selectionActive, startLine, startCharIndex, endLine, endCharIndex, replaced[4], replaced[5],
                        replaced[0], replaced[1], oldText, text);
                this.selectionActive = false;
                this.cursorLine = replaced[0];
                currentLine = lines.get(this.cursorLine);
                this.cursorCharIndex = replaced[1];
                position = toLinePosition(currentLine, this.cursorCharIndex);
                // replaced[3] is the row shift of the cursor's row caused by the edit.
                this.cursorY += replaced[3] * lineHeight;
                int[] extent = getRowExtent(currentLine, position[0], position[1]);
                cursorX = extent[0];
                cursorY2 = extent[1];
                // The preferred column is reset so that the next vertical move starts from the new
                // cursor.
                caretColumn = this.cursorCharIndex;
                caretX = cursorX;
            } else {
                replaced = replaceRange(startLine, startCharIndex, endLine, endCharIndex, text, record,
                        endLine == selectEndLineNo && endCharIndex == selectEndCharIndex);
                if (replaced == null) {
                    return null;
                }
                this.selectionActive = selectionActive;
                // The scroll position is read before the cursor is restored. It drives the top
                // padding adjustment below.
                int scrollY = scrollView.getScrollY();
                this.cursorLine = cursorLine;
                currentLine = lines.get(this.cursorLine);
                this.cursorCharIndex = cursorCharIndex;
                position = toLinePosition(currentLine, this.cursorCharIndex);
                int[] extent = getRowExtent(currentLine, position[0], position[1]);
                cursorX = extent[0];
                cursorY2 = extent[1];
                caretColumn = this.cursorCharIndex;
                caretX = cursorX;
                this.cursorY += replaced[3] * lineHeight;
                firstVisibleLine = replaced[4];
                // While the view is scrolled less than the top padding, the unscrolled part is
                // added. With padding 10 and scrollY 4, cursorY moves down 6.
                if (scrollY < minScrollY) {
                    this.cursorY += minScrollY - scrollY;
                }
                if (selectionActive) {
                    this.selectStartLineNo = selectStartLineNo;
                    this.selectStartCharIndex = selectStartCharIndex;
                    TextLine startTextLine = lines.get(this.selectStartLineNo);
                    int[] startPosition = toLinePosition(startTextLine, this.selectStartCharIndex);
                    selectStartX = getRowExtent(startTextLine, startPosition[0], startPosition[1])[0];
                    int rows = getOffsetBetween(this.cursorLine, position[0], this.selectStartLineNo, startPosition[0]);
                    int cursorY = this.cursorY;
                    // The selection start y is derived from the cursor's y plus the signed row
                    // offset between the two positions.
                    selectStartY = rows * lineHeight + cursorY;
                    if (scrollY < minScrollY) {
                        selectStartY += minScrollY - scrollY;
                    }
                    selectEndLineNo = this.cursorLine;
                    selectEndCharIndex = this.cursorCharIndex;
                }
            }
            notifySelectionActive();
            if (replaced[2] != 0) {
                // When the content is shorter than the viewport both before and after the edit, no
                // relayout is needed and the cursor is only scrolled into view.
                if (oldContentHeight < layoutThreshold && this.contentHeight < layoutThreshold) {
                    scrollCursorIntoView(this.cursorLine, position[0], this.cursorCharIndex, this.cursorY, true);
                } else if (this.contentHeight != getHeight()) {
                    requestLayout();
                } else {
                    scrollCursorIntoView(this.cursorLine, position[0], this.cursorCharIndex, this.cursorY, true);
                }
            } else {
                scrollCursorIntoView(this.cursorLine, position[0], this.cursorCharIndex, this.cursorY, true);
            }
            dirty2 = true;
            resetCaretBlink();
            // Any edit through this method leaves select mode.
            if (selectMode) {
                selectMode = false;
                notifySelectionChanged();
                refreshSelection();
            }
            return replaced;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            return null;
        }
    }

    /**
     * Deletes the given range. Unless restoring, the edit may be saved and the cursor moved to the
     * deletion point; when restoring, the given cursor and selection are set again.
     */
    protected int[] delete(int startLine, int startCharIndex, int endLine, int endCharIndex, int selectStartLineNo,
            int selectStartCharIndex, int cursorLine, int cursorCharIndex, boolean selectionActive, boolean record,
            boolean moveCursor, boolean restore) {
        try {
            int oldContentHeight = this.contentHeight;
            int[] deleted;
            int[] position;
            if (!restore) {
                String oldText = getTextBetween(startLine, startCharIndex, endLine, endCharIndex, true);
                if (oldText == null) {
                    return null;
                }
                // The end position is taken before the range is removed. It is still used for
                // scrolling when the cursor is not moved.
                position = toLinePosition(lines.get(endLine), endCharIndex);
                deleted = replaceRange(startLine, startCharIndex, endLine, endCharIndex, "", record,
                        endLine == selectEndLineNo && endCharIndex == selectEndCharIndex);
                if (deleted == null) {
                    return null;
                }
                if (record) {
                    saveEdit(1, selectionActive, startLine, startCharIndex, endLine, endCharIndex, deleted[4], deleted[5],
                            deleted[0], deleted[1], oldText, "");
                }
                // The selection is dropped even when the cursor is left in place.
                this.selectionActive = false;
                if (moveCursor) {
                    this.cursorLine = deleted[0];
                    currentLine = lines.get(this.cursorLine);
                    this.cursorCharIndex = deleted[1];
                    position = toLinePosition(currentLine, this.cursorCharIndex);
                    this.cursorY += deleted[3] * lineHeight;
                    int[] extent = getRowExtent(currentLine, position[0], position[1]);
                    cursorX = extent[0];
                    cursorY2 = extent[1];
                    caretColumn = this.cursorCharIndex;
                    caretX = cursorX;
                }
            } else {
                deleted = replaceRange(startLine, startCharIndex, endLine, endCharIndex, "", record,
                        endLine == selectEndLineNo && endCharIndex == selectEndCharIndex);
                if (deleted == null) {
                    return null;
                }
                this.selectionActive = selectionActive;
                int scrollY = scrollView.getScrollY();
                this.cursorLine = cursorLine;
                currentLine = lines.get(this.cursorLine);
                this.cursorCharIndex = cursorCharIndex;
                position = toLinePosition(currentLine, this.cursorCharIndex);
                int[] extent = getRowExtent(currentLine, position[0], position[1]);
                cursorX = extent[0];
                cursorY2 = extent[1];
                caretColumn = this.cursorCharIndex;
                caretX = cursorX;
                this.cursorY += deleted[3] * lineHeight;
                firstVisibleLine = deleted[4];
                if (scrollY < minScrollY) {
                    this.cursorY += minScrollY - scrollY;
                }
                if (selectionActive) {
                    this.selectStartLineNo = selectStartLineNo;
                    TextLine startTextLine = lines.get(this.selectStartLineNo);
                    this.selectStartCharIndex = selectStartCharIndex;
                    int[] startPosition = toLinePosition(startTextLine, this.selectStartCharIndex);
                    selectStartX = getRowExtent(startTextLine, startPosition[0], startPosition[1])[0];
                    int rows = getOffsetBetween(this.cursorLine, position[0], this.selectStartLineNo, startPosition[0]);
                    int cursorY = this.cursorY;
                    selectStartY = rows * lineHeight + cursorY;
                    if (scrollY < minScrollY) {
                        selectStartY += minScrollY - scrollY;
                    }
                    selectEndLineNo = this.cursorLine;
                    selectEndCharIndex = this.cursorCharIndex;
                }
            }
            notifySelectionActive();
            if (deleted[2] != 0) {
                if (oldContentHeight < layoutThreshold && this.contentHeight < layoutThreshold) {
                    scrollCursorIntoView(this.cursorLine, position[0], this.cursorCharIndex, this.cursorY, true);
                } else if (this.contentHeight != getHeight()) {
                    requestLayout();
                } else {
                    scrollCursorIntoView(this.cursorLine, position[0], this.cursorCharIndex, this.cursorY, true);
                }
            } else {
                scrollCursorIntoView(this.cursorLine, position[0], this.cursorCharIndex, this.cursorY, true);
            }
            // Unlike replace and insert, this method neither refreshes nor leaves select mode,
            // which is left to the caller.
            return deleted;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            return null;
        }
    }

    /**
     * Inserts text at the given position. When recording, the edit is saved and the cursor follows
     * the new text; otherwise the given cursor and selection are restored.
     */
    public int[] insert(int line, int charIndex, int selectStartLineNo, int selectStartCharIndex, int cursorLine,
            int cursorCharIndex, String text, boolean selectionActive, boolean record) {
        try {
            int oldContentHeight = this.contentHeight;
            int[] inserted;
            int[] position;
            if (record) {
                inserted = insertText(line, charIndex, text, false, true);
                if (inserted == null) {
                    return null;
                }
                // Insert records the inserted text in the old text slot and an empty string as the
                // new text, the reverse of the order replace uses.
                saveEdit(0, selectionActive, line, charIndex, line, charIndex, line, charIndex, inserted[0], inserted[1],
                        text, "");
                this.selectionActive = false;
                this.cursorLine = inserted[0];
                currentLine = lines.get(this.cursorLine);
                this.cursorCharIndex = inserted[1];
                position = toLinePosition(currentLine, this.cursorCharIndex);
                this.cursorY += inserted[3] * lineHeight;
                int[] extent = getRowExtent(currentLine, position[0], position[1]);
                cursorX = extent[0];
                cursorY2 = extent[1];
                caretColumn = this.cursorCharIndex;
                caretX = cursorX;
            } else {
                inserted = insertText(line, charIndex, text, false, true);
                if (inserted == null) {
                    return null;
                }
                this.selectionActive = selectionActive;
                int scrollY = scrollView.getScrollY();
                this.cursorLine = cursorLine;
                currentLine = lines.get(this.cursorLine);
                this.cursorCharIndex = cursorCharIndex;
                position = toLinePosition(currentLine, this.cursorCharIndex);
                int[] extent = getRowExtent(currentLine, position[0], position[1]);
                cursorX = extent[0];
                cursorY2 = extent[1];
                caretColumn = this.cursorCharIndex;
                caretX = cursorX;
                // When restoring, cursorY is recomputed from the top visible row rather than
                // shifted. With topPadding -3, scrollY 140, 4 rows and lineHeight 14, it becomes 56
                // + 137 = 193.
                int rows = getOffsetBetween(firstVisibleLine, firstVisibleRow, this.cursorLine, position[0]);
                int top = topPadding + scrollY;
                this.cursorY = rows * lineHeight + top;
                if (scrollY < minScrollY) {
                    this.cursorY += minScrollY - scrollY;
                }
                if (selectionActive) {
                    this.selectStartLineNo = selectStartLineNo;
                    TextLine startTextLine = lines.get(this.selectStartLineNo);
                    this.selectStartCharIndex = selectStartCharIndex;
                    int[] startPosition = toLinePosition(startTextLine, this.selectStartCharIndex);
                    selectStartX = getRowExtent(startTextLine, startPosition[0], startPosition[1])[0];
                    int startRows = getOffsetBetween(this.cursorLine, position[0], this.selectStartLineNo, startPosition[0]);
                    int cursorY = this.cursorY;
                    selectStartY = startRows * lineHeight + cursorY;
                    if (scrollY < minScrollY) {
                        selectStartY += minScrollY - scrollY;
                    }
                    selectEndLineNo = this.cursorLine;
                    selectEndCharIndex = this.cursorCharIndex;
                }
            }
            notifySelectionActive();
            // A nonzero row change may alter the content height, so the same relayout test as in
            // replace applies.
            if (inserted[2] != 0) {
                if (oldContentHeight < layoutThreshold && this.contentHeight < layoutThreshold) {
                    scrollCursorIntoView(this.cursorLine, position[0], this.cursorCharIndex, this.cursorY, true);
                } else if (this.contentHeight != getHeight()) {
                    requestLayout();
                } else {
                    scrollCursorIntoView(this.cursorLine, position[0], this.cursorCharIndex, this.cursorY, true);
                }
            } else {
                scrollCursorIntoView(this.cursorLine, position[0], this.cursorCharIndex, this.cursorY, true);
            }
            if (selectMode) {
                selectMode = false;
                notifySelectionChanged();
                refreshSelection();
            }
            return inserted;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            return null;
        }
    }
	protected int					defaultPadding;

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
				firstLine.rowStarts = new int[1];
				firstLine.spanRows = null;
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
				firstLine.spanRows = null;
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
			callback.sendErrorMessage(e2);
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
								row.spanRows = null;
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
					row.spanRows = null;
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
			callback.sendErrorMessage(e2);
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
			callback.sendErrorMessage(e2);
		}
		return null;
	}

	/**
	 * Measures the first pos characters of row rowIndex, and returns {pixel width, column counted
	 * from the row's rowColumns entry}. U+3000 adds wideCharWidth and two columns.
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
			result = new int[]{Math.round(reg2width), line.rowColumns[rowIndex]+column};
		} catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			errorHandler.stop();
			callback.sendErrorMessage(e);
			// On failure the width is 0 and the column is the row's start column.
			result = new int[2];
			result[1] = line.rowColumns[rowIndex];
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
			if (line.spanRows == null) {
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
						result[2] = hitColumn + line.rowColumns[part_number];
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
						result[2] = hitColumn + line.rowColumns[part_number];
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
					column + line.rowColumns[part_number],
					1,
					reg3end > 0 ? reg3end-1 : 0,
					Math.round(tempReg3width),
					prevColumn};
		} catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			errorHandler.stop();
			callback.sendErrorMessage(e);
		}
		return null;
	}
	protected Canvas backCanvas;
	protected boolean selectModeEventSuppressed;
	protected boolean inputPending;
	protected boolean historyApplied;
	protected HashMap lineMap;
	protected int cursorIndex;
	protected int lastScrollY;
	protected int savedCursorIndex;
	protected float savedCursorX;
	protected boolean cursorMoved;
	protected int touchLine;
	protected long touchDownTime;
	protected int touchIndex;
	protected boolean caretVisible;
	protected boolean blinkOn;
	protected boolean hasChanges;
	protected boolean scrollerActive;

	// Maps an x coordinate inside a wrapped row to {character index, snapped x, display column}.
	// Wide characters count as two columns and tabs advance to the next tab stop.
	protected int[] getPositionAt(TextLine line, int lineNumber, int row, int rowOffset, float x) {
		// Maps an x coordinate inside one wrapped row to {character index, snapped x, display
		// column}. Columns count from the line start, so wide characters add two and tabs advance
		// to the next multiple of tabIndentSize. Any Throwable is logged and reported, and null is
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
					if (line.spanRows == null) {
						layoutLine(line, textPaint, contentWidth, 0, false, false, true);
					}
					float[] widths = line.charWidths;
					if (widths == null) {
						widths = new float[line.text.length()];
						textPaint.getTextWidths(line.text, widths);
					}
					ArrayList runs = (ArrayList) line.spanRows.get(row);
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
											return new int[]{run.lineIndex, Math.round(runEndX), line.rowColumns[row] + column};
										}
										switch (run.pageIndex) {
											case 2:
												{
													result = new int[3];
													result[0] = run.columnIndex;
													// A tab run ending at the row edge steps back one
													// full tab width. For example, with tabIndentSize 4
													// and cellWidth 10, that is 40 pixels and 4 columns.
													result[1] = Math.round(runEndX - tabIndentSize * this.cellWidth);
													int rowColumn = line.rowColumns[row] + column;
													result[2] = run.lineCount + rowColumn - tabIndentSize;
													return result;
												}
											case 3:
												{
													result = new int[3];
													result[0] = run.columnIndex;
													result[1] = Math.round(runEndX - this.wideCharWidth);
													int rowColumn = line.rowColumns[row] + column;
													result[2] = run.lineCount + rowColumn - 2;
													return result;
												}
											default:
												{
													// A default character wider than cellWidth occupies
													// two columns, otherwise one. The same rule is used
													// wherever a column is derived from widths.
													if (widths[run.columnIndex] > this.cellWidth) {
														result = new int[3];
														result[0] = run.columnIndex;
														result[1] = Math.round(runEndX - widths[run.columnIndex]);
														int rowColumn = line.rowColumns[row] + column;
														result[2] = run.lineCount + rowColumn - 2;
														return result;
													}
													result = new int[3];
													result[0] = run.columnIndex;
													result[1] = Math.round(runEndX - widths[run.columnIndex]);
													int rowColumn = line.rowColumns[row] + column;
													result[2] = run.lineCount + rowColumn - 1;
													return result;
												}
										}
									}
									result = new int[3];
									result[0] = run.columnIndex + 1;
									result[1] = Math.round(runEndX);
									int rowColumn = line.rowColumns[row] + column;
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
												// at column 6 with tabIndentSize 4, tabColumn is 2,
												// so the tab adds 2 columns and 2 * cellWidth pixels.
												int tabColumn = column % tabIndentSize;
												float nextX = (tabIndentSize - tabColumn) * this.cellWidth + runEndX;
												if (x > nextX) {
													column += tabIndentSize - tabColumn;
													charIndex++;
													runEndX = nextX;
													continue;
												}
												if (x <= nextX) {
													// If x falls in the right half of the character, the
													// caret snaps after it. This happens only when that
													// does not put it past the last character of a
													// non-final row.
													if (nextX - x < (tabIndentSize - tabColumn) * this.cellWidth / 2.0F
															&& (charIndex < range[1] - 1 || charIndex == range[1] - 1 && row == countLineStarts(line) - 1)) {
														int nextColumn = column + (tabIndentSize - tabColumn);
														return new int[]{charIndex + 1, Math.round(nextX), nextColumn + line.rowColumns[row]};
													}
													return new int[]{charIndex, Math.round(runEndX), line.rowColumns[row] + column};
												}
												int nextColumn = column + (tabIndentSize - tabColumn);
												return new int[]{charIndex + 1, Math.round(nextX), nextColumn + line.rowColumns[row]};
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
														result[2] = nextColumn + line.rowColumns[row];
														return result;
													}
													return new int[]{charIndex, Math.round(runStartX), line.rowColumns[row] + column};
												}
												result = new int[3];
												charIndex++;
												result[0] = charIndex;
												result[1] = Math.round(nextX);
												result[2] = column + 2 + line.rowColumns[row];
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
										column = widths[charIndex] > this.cellWidth ? column + 2 : column + 1;
										charIndex++;
										runEndX = nextX;
										continue;
									}
									if (x < nextX) {
										if (nextX - x < widths[charIndex] / 2.0F
												&& (charIndex < range[1] - 1 || charIndex == range[1] - 1 && row == countLineStarts(line) - 1)) {
											int nextColumn = widths[charIndex] > this.cellWidth ? column + 2 : column + 1;
											return new int[]{charIndex + 1, Math.round(nextX), nextColumn + line.rowColumns[row]};
										}
										return new int[]{charIndex, Math.round(runEndX), line.rowColumns[row] + column};
									}
									int nextColumn = widths[charIndex] > this.cellWidth ? column + 2 : column + 1;
									return new int[]{charIndex + 1, Math.round(nextX), nextColumn + line.rowColumns[row]};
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
						result[2] = line.rowColumns[row];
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
										int tabColumn = tabColumnTotal % tabIndentSize;
										tabX = (tabIndentSize - tabColumn) * this.cellWidth + runStartX;
										tabColumnTotal = tabIndentSize - tabColumn + tabColumnTotal;
										charIndex++;
										runStartX = tabX;
									}
									return new int[]{run.columnIndex, Math.round(tabX), line.rowColumns[row] + tabColumnTotal};
								}
							case 3:
								return new int[]{run.columnIndex, Math.round(runStartX - this.wideCharWidth), line.rowColumns[row] + column - 2};
							default:
								return widths[run.columnIndex] > this.cellWidth ? new int[]{run.columnIndex, Math.round(runStartX - widths[run.columnIndex]), line.rowColumns[row] + column - 2}
										: new int[]{run.columnIndex, Math.round(runStartX - widths[run.columnIndex]), line.rowColumns[row] + column - 1};
						}
					}
					return new int[]{run.columnIndex + 1, Math.round(runStartX), line.rowColumns[row] + column};
				}
				result = new int[3];
				result[0] = range[0] + 0;
			}
			return result;
		} catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			errorHandler.stop();
			callback.sendErrorMessage(e);
			return null;
		}
	}

	protected void refreshSelection() {
		if (callback != null) {
			// Pushes the modifier key states (alt, shift, ctrl/scroll lock, sym, fn) to the listener.
			// Nothing is sent when there is no listener.
			callback.updateCursorKeyInfo(altLocked, altSticky, altLocked2, altSelectMode, isComposing, flagY, ctrlSticky);
		}
	}

	protected void notifySelectionChanged() {
		// The mode-change event can be muted with selectModeEventSuppressed. Handles are still
		// hidden whenever select mode is off.
		if (callback != null && !selectModeEventSuppressed) {
			callback.onSelectModeChanged(selectMode);
		}
		if (!selectMode) {
			hideHandles();
		}
	}

	public void notifySelectionActive() {
		if (callback != null) {
			if (isSelectionActive()) {
				callback.onSelectionChanged(true);
			} else {
				callback.onSelectionChanged(false);
			}
		}
	}

	protected void restartInput() {
		if (!scrollerActive) {
			try {
				showHandles();
				// Edit flags are cleared and the listener told only when showSoftInput reports
				// success. Handles are shown in either case.
				if (cursorState.inputMethodManager.showSoftInput(this, 0, new CommitSelectionReceiver(this))) {
					clearEditFlags();
					if (callback != null) {
						callback.clearStatusInfo();
					}
				}
			} catch (Throwable e) {
				Log.e("NeoMemo Free", ErrorFormatter.format(e));
				errorHandler.stop();
				callback.sendErrorMessage(e);
			}
		}
	}

	protected boolean isCaretVisible() {
		return caretVisible2;
	}

	protected boolean isSelectMode() {
		return selectMode;
	}

	protected void hideHandles() {
		if (startHandle.isHandleShowing()) {
			startHandle.onSelectionInvalid();
		}
		startHandle.hidden = true;
		if (endHandle.isHandleVisible()) {
			endHandle.onSelectionInvalid();
		}
		endHandle.visible = true;
		if (cursorController.isHandleVisible()) {
			cursorController.onSelectionInvalid();
		}
		cursorController.visible = true;
	}

	protected void showHandles() {
		if (!endHandle.visible) {
			endHandle.onHandleDown();
		}
		if (!cursorController.visible) {
			cursorController.onHandleDown();
		}
		if (!startHandle.hidden) {
			startHandle.onSelectionValid();
		}
	}

	public boolean isCaseSensitive() {
		return hasFocus;
	}

	public boolean isRegexSearch() {
		return hasChanges;
	}

	public void undo() {
		// Undo and redo are ignored while composing text is shown (caretVisible2).
		if (!caretVisible2) {
			try {
				historyApplied = true;
				resetCaretBlink();
				hideHandles();
				inputPending = false;
				// editCommandNo points at the last applied command, and -1 means there is nothing
				// to undo. The index is decremented before the null check, so a command that
				// cannot be loaded is skipped, not retried.
				if (editCommandNo > -1) {
					EditCommand command = inputHelper.loadCommand(fileId, editCommandNo, historyEntry);
					editCommandNo--;
					if (command == null) {
						return;
					}
					// Each kind is reverted by passing the stored positions and text in the order
					// that restores the earlier state. redo passes them in the opposite order.
					switch (command.kind) {
						case 0:
							{
								delete(command.resultStartLineNo, command.resultStartLineCharIndex, command.resultCursorLineNo, command.resultCursorLineCharIndex, command.startLineNo, command.startLineCharIndex, command.cursorLineNo, command.cursorLineCharIndex, command.textSelected, false, true, true);
								break;
							}
						case 1:
							{
								insert(command.resultCursorLineNo, command.resultCursorLineCharIndex, command.startLineNo,
										command.startLineCharIndex, command.cursorLineNo, command.cursorLineCharIndex, command.baseText, command.textSelected, false);
								break;
							}
						case 2:
							{
								replace(command.resultStartLineNo, command.resultStartLineCharIndex, command.resultCursorLineNo,
										command.resultCursorLineCharIndex, command.startLineNo, command.startLineCharIndex, command.cursorLineNo, command.cursorLineCharIndex,
										command.baseText, command.textSelected, false);
								break;
							}
						case 3:
							{
								moveSelection(command.resultStartLineNo, command.resultStartLineCharIndex, command.resultCursorLineNo, command.resultCursorLineCharIndex,
										command.startLineNo, command.startLineCharIndex, command.cursorLineNo, command.cursorLineCharIndex, command.baseText, command.textSelected,
										false);
								break;
							}
						default:
							break;
					}
					// This count is the upper bound for editCommandNo in redo. The listener's third
					// argument is true when the current index differs from editCommandNoWhenSave.
					int count = countCharacters((Context) null);
					callback.updateUndoRedoState(count, editCommandNo, editCommandNoWhenSave != editCommandNo);
					notifySelectionActive();
				}
				if (selectMode) {
					selectMode = false;
					notifySelectionChanged();
				}
			} catch (Throwable e) {
				Log.e("NeoMemo Free", ErrorFormatter.format(e));
				errorHandler.stop();
				callback.sendErrorMessage(e);
			}
		}
	}

	public void redo() {
		if (!caretVisible2) {
			try {
				historyApplied = true;
				resetCaretBlink();
				hideHandles();
				inputPending = false;
				int count = countCharacters((Context) null);
				// Redo advances only while a later command exists. editCommandNo stays at the new
				// position even if loading fails.
				if (editCommandNo < count - 1) {
					editCommandNo++;
					EditCommand command = inputHelper.loadCommand(fileId, editCommandNo, historyEntry);
					if (command == null) {
						return;
					}
					switch (command.kind) {
						case 0:
							{
								insert(command.cursorLineNo, command.cursorLineCharIndex, command.resultStartLineNo, command.resultStartLineCharIndex, command.resultCursorLineNo, command.resultCursorLineCharIndex, command.baseText, command.textSelected, false);
								break;
							}
						case 1:
							{
								delete(command.startLineNo, command.startLineCharIndex, command.cursorLineNo, command.cursorLineCharIndex, command.resultStartLineNo, command.resultStartLineCharIndex, command.resultCursorLineNo, command.resultCursorLineCharIndex, command.textSelected, false, true, true);
								break;
							}
						case 2:
							{
								replace(command.startLineNo, command.startLineCharIndex, command.cursorLineNo,
										command.cursorLineCharIndex, command.resultStartLineNo, command.resultStartLineCharIndex, command.resultCursorLineNo,
										command.resultCursorLineCharIndex, command.replaceText, command.textSelected, false);
								break;
							}
						case 3:
							{
								moveSelection(command.startLineNo, command.startLineCharIndex, command.cursorLineNo, command.cursorLineCharIndex,
										command.resultStartLineNo, command.resultStartLineCharIndex, command.resultCursorLineNo, command.resultCursorLineCharIndex,
										command.baseText, command.textSelected, false);
								break;
							}
						default:
							break;
					}
					callback.updateUndoRedoState(count, editCommandNo, editCommandNoWhenSave != editCommandNo);
					notifySelectionActive();
				}
				if (selectMode) {
					selectMode = false;
					notifySelectionChanged();
				}
			} catch (Throwable e) {
				Log.e("NeoMemo Free", ErrorFormatter.format(e));
				errorHandler.stop();
				callback.sendErrorMessage(e);
			}
		}
	}

	protected void updateLayout() {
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
				int distance = delta - topPadding;
				rowDelta = distance / lineHeight;
				if (distance % lineHeight < 0) {
					rowDelta--;
				}
			} else {
				int distance = delta - topPadding;
				// When this scroll crosses from inside the top padding to below it, the padding
				// part is excluded, because padding does not belong to any row.
				rowDelta = (lastScrollY <= minScrollY && scrollY >= minScrollY ? distance - (minScrollY - lastScrollY) : distance) / lineHeight;
			}
			if (scrollY <= minScrollY) {
				topPadding = 0;
			} else {
				// The offset is zero or negative: it is how far the first visible row is cut off
				// at the top. For example, scrollY 50, topPadding 8 and lineHeight 14 give -(42 %
				// 14) = 0, and scrollY 55 gives -5.
				topPadding = -((scrollY - minScrollY) % lineHeight);
			}
			int[] position = offsetPosition(this.firstVisibleLine, firstVisibleRow, rowDelta);
			if (position != null) {
				this.firstVisibleLine = position[0];
				firstVisibleRow = position[1];
				// release layout data of lines that scrolled out of view
				int min = Math.min(this.firstVisibleLine, lines.size());
				for (; oldFirstLine < min; oldFirstLine++) {
					if (oldFirstLine != cursorLine) {
						TextLine line = lines.get(oldFirstLine);
						line.charWidths = null;
						line.spanRows = null;
					}
				}
				int min1 = Math.min(oldLastLine, lines.size());
				for (int lineIndex = this.lastVisibleLine; lineIndex < min1; lineIndex++) {
					if (lineIndex != cursorLine) {
						TextLine line = lines.get(lineIndex);
						line.charWidths = null;
						line.spanRows = null;
					}
				}
			}
		} catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			errorHandler.stop();
			callback.sendErrorMessage(e);
		}
	}

	protected void drawScreen() {
		// Drawing goes to the back bitmap only, and nothing happens until both the back canvas and
		// the back bitmap exist.
		if (backCanvas != null && textBitmap != null) {
			try {
				dirty = false;
				int scrollY = scrollView.getScrollY();
				lastScrollY = scrollY;
				int startIndex = 0;
				int endIndex = 0;
				int endLine;
				int startLine;
				if (isSelectionActive()) {
					// Orders the selection ends so start comes before end. On the same line, the
					// smaller index is the start.
					int order = comparePosition(this.selectStartLineNo, selectStartCharIndex, this.selectEndLineNo, this.selectEndCharIndex);
					TextLine selectionLine = lines.get(this.selectStartLineNo);
					// selectedBackColor is packed as ARGB in the low 32 bits, so the shifts extract
					// alpha, red, green and blue in that order.
					highlightPaint.setARGB((int) (selectedBackColor >> 24 & 0xffL), (int) (selectedBackColor >> 16 & 0xffL), (int) (selectedBackColor >> 8 & 0xffL),
							(int) (selectedBackColor & 0xffL));
					switch (order) {
						case -1:
							startIndex = selectStartCharIndex;
							endIndex = this.selectEndCharIndex;
							startLine = this.selectStartLineNo;
							endLine = this.selectEndLineNo;
							break;
						case 1:
							startIndex = this.selectEndCharIndex;
							endIndex = selectStartCharIndex;
							startLine = this.selectEndLineNo;
							endLine = this.selectStartLineNo;
							break;
						default:
							endLine = this.selectEndLineNo;
							if (selectStartCharIndex < this.selectEndCharIndex) {
								startIndex = selectStartCharIndex;
								endIndex = this.selectEndCharIndex;
								startLine = endLine;
								break;
							}
							startIndex = this.selectEndCharIndex;
							endIndex = selectStartCharIndex;
							startLine = endLine;
							break;
					}
				} else {
					endLine = 0;
					startLine = 0;
				}
				int visibleBottom = this.layoutThreshold;
				// Drawing stops at the content's bottom padding when the view extends past the
				// content.
				if (this.layoutThreshold + scrollY > contentHeight - bottomMargin) {
					visibleBottom -= this.layoutThreshold + scrollY - (contentHeight - bottomMargin);
				}
				int offsetY = this.topPadding;
				// While scrolled into the top padding, rows are pushed down by the part of the
				// padding still visible.
				if (scrollY < minScrollY) {
					offsetY += minScrollY - scrollY;
				}
				backCanvas.drawRect(0.0F, 0.0F, textBitmap.getWidth(), textBitmap.getHeight(), clearPaint);
				TextLine firstLine = lines.get(firstVisibleLine);
				int rowCount = countLineStarts(firstLine);
				int size = lines.size();
				int rowsToDraw;
				if ((rowCount - firstVisibleRow) * lineHeight >= visibleBottom) {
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
							drawLine(firstVisibleLine, firstLine, backCanvas, defaultPadding, offsetY, firstVisibleRow, rowsToDraw, firstVisibleLine == size - 1, true, false, startIndex, endIndex);
						} else {
							drawLine(firstVisibleLine, firstLine, backCanvas, defaultPadding, offsetY, firstVisibleRow, rowsToDraw, firstVisibleLine == size - 1, true, true, startIndex, firstLine.text.length());
						}
					} else if (firstVisibleLine == endLine) {
						drawLine(firstVisibleLine, firstLine, backCanvas, defaultPadding, offsetY, firstVisibleRow, rowsToDraw, firstVisibleLine == size - 1, true, false, 0, endIndex);
					} else {
						drawLine(firstVisibleLine, firstLine, backCanvas, defaultPadding, offsetY, firstVisibleRow, rowsToDraw, firstVisibleLine == size - 1, true, true, 0, firstLine.text.length());
					}
				} else {
					drawLine(firstVisibleLine, firstLine, backCanvas, defaultPadding, offsetY, firstVisibleRow, rowsToDraw, firstVisibleLine == size - 1, false, false, 0, 0);
				}
				int lineTop = offsetY + drawnHeight;
				if (lineTop < visibleBottom) {
					int lineCount = lines.size();
					boolean reachedBottom = false;
					for (int lineIndex = firstVisibleLine + 1; lineIndex < lineCount; lineIndex++) {
						TextLine line = lines.get(lineIndex);
						int rows = countLineStarts(line);
						int height = lineHeight * rows;
						// The line crossing the bottom edge is trimmed to the rows that fit. It
						// also fixes lastVisibleLine and lastVisibleRow, which updateLayout later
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
									drawLine(lineIndex, line, backCanvas, defaultPadding, lineTop, 0, rows, lineIndex == size - 1, true, false, startIndex, endIndex);
								} else {
									drawLine(lineIndex, line, backCanvas, defaultPadding, lineTop, 0, rows, lineIndex == size - 1, true, true, startIndex, line.text.length());
								}
							} else if (lineIndex == endLine) {
								drawLine(lineIndex, line, backCanvas, defaultPadding, lineTop, 0, rows, lineIndex == size - 1, true, false, 0, endIndex);
							} else {
								drawLine(lineIndex, line, backCanvas, defaultPadding, lineTop, 0, rows, lineIndex == size - 1, true, true, 0, line.text.length());
							}
						} else {
							drawLine(lineIndex, line, backCanvas, defaultPadding, lineTop, 0, rows, lineIndex == size - 1, false, false, 0, 0);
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
						lastVisibleRow = countLineStarts(lines.get(lastVisibleLine)) - 1;
					}
					return;
				}
				lastVisibleLine = firstVisibleLine;
				lastVisibleRow = firstVisibleRow + rowsToDraw;
			} catch (Throwable e) {
				Log.e("NeoMemo Free", ErrorFormatter.format(e));
				errorHandler.stop();
				callback.sendErrorMessage(e);
			}
		}
	}

	protected void relayout() {
		// Asks for a relayout that keeps the current scroll position and does not scroll to the
		// cursor.
		needsRelayout = true;
		movingCaret = true;
		pendingScrollCheck = false;
		requestLayout();
	}

	protected void redrawView() {
		// The back bitmap is redrawn first, so the invalidated region, which starts at the current
		// scrollY, shows up-to-date content. Before the first layout (the editor restoring its
		// state in onCreate) there is no back bitmap yet, and the first draw shows the text.
		drawScreen();
		if (textBitmap != null) {
			postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
		}
	}

	/**
	 * Follows the scroll position: the first visible row is moved by the scrolled distance and the
	 * back bitmap is drawn again.
	 */
	protected void updateScrollOffsets() {
		updateLayout();
		drawScreen();
	}

	/**
	 * Shows the text again after work that stopped the caret blink (loading, search, replace):
	 * the blink restarts and the text is redrawn.
	 */
	public void updateView() {
		errorHandler.start();
		resetCaretBlink();
		redrawView();
	}

	/**
	 * Posted by the editor's onDestroy (DelayedEditorTask). When the editor is finishing, not
	 * being recreated, its edit history is dropped (startInput), so that no later session
	 * of the same memo can redo a command of this one.
	 */
	protected void syncWithActivity(TextEditorActivity activity) {
		if (activity.isFinishing()) {
			startInput(activity);
		}
	}

	protected void clearBuffer() {
		// A new list replaces the old one, so any reference to the old list kept elsewhere sees it
		// empty.
		lines.clear();
		lines = null;
		System.gc();
		lines = new ArrayList<>();
	}

	protected void reloadLines() {
		dirty = true;
		scrollView.scrollTo(0, 0);
		notifyCursorChanged();
		currentLine = lines.get(0);
		// The relayout flag is set only while the width is unknown (viewWidth 0). requestLayout is
		// called either way.
		if (scrollView.viewWidth == 0) {
			needsRelayout = true;
		}
		requestLayout();
	}

    protected int firstVisibleLine;
    protected int firstVisibleRow;
    protected int lastVisibleRow;
    protected int selectStartX;
    protected int selectStartY;
    protected int lineOffset;
    protected int lineCount;
    protected int tapX;
    protected int tapY;
    protected int tapLine;
    protected int composingOffset;
    protected boolean altLocked;
    protected boolean altSticky;
    protected boolean altLocked2;

    protected boolean ctrlSticky;
    protected boolean flagY;
    protected boolean isComposing;

    protected int bottomMargin;

    /**
     * Maps fontNo to one typeface shared by all three paints: 0 default, 1 bold, 3 sans serif, 4
     * serif, 9999 the file at fontPath, and anything else monospace. A missing or unloadable file
     * clears fontPath, so later calls go straight to monospace.
     */
    protected void applyTypeface()
    {
        textPaint.setTypeface((Typeface) null);
        selectedTextPaint.setTypeface((Typeface) null);
        tabPaint.setTypeface((Typeface)null);
        switch(fontNo) {
        case 0:
        	textPaint.setTypeface(Typeface.DEFAULT);
            selectedTextPaint.setTypeface(Typeface.DEFAULT);
            tabPaint.setTypeface(Typeface.DEFAULT);
        	break;
        case 1:
        	textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            selectedTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
            tabPaint.setTypeface(Typeface.DEFAULT_BOLD);
        	break;
        case 3:
        	textPaint.setTypeface(Typeface.SANS_SERIF);
            selectedTextPaint.setTypeface(Typeface.SANS_SERIF);
            tabPaint.setTypeface(Typeface.SANS_SERIF);
        	break;
        case 4:
        	textPaint.setTypeface(Typeface.SERIF);
            selectedTextPaint.setTypeface(Typeface.SERIF);
            tabPaint.setTypeface(Typeface.SERIF);
        	break;
        case 9999:
    		if(fontPath == null || fontPath.length() == 0) {
            	textPaint.setTypeface(Typeface.MONOSPACE);
                selectedTextPaint.setTypeface(Typeface.MONOSPACE);
                tabPaint.setTypeface(Typeface.MONOSPACE);
    		} else {
    			try {
    	    		File f = new File(fontPath);
    	    		if(f.exists()) {
    	    			Typeface face = Typeface.createFromFile(f);
    	    			textPaint.setTypeface(face);
    	    		    selectedTextPaint.setTypeface(face);
    	    		    tabPaint.setTypeface(face);
    	    		} else {
    	    			fontPath = null;
    	            	textPaint.setTypeface(Typeface.MONOSPACE);
    	                selectedTextPaint.setTypeface(Typeface.MONOSPACE);
    	                tabPaint.setTypeface(Typeface.MONOSPACE);
    	    		}
    			} catch (Throwable e) {
    				Log.e("NeoMemo Free", ErrorFormatter.format(e));
	    			fontPath = null;
	    			textPaint.setTypeface(Typeface.MONOSPACE);
	                selectedTextPaint.setTypeface(Typeface.MONOSPACE);
	                tabPaint.setTypeface(Typeface.MONOSPACE);
    			}
    		}
        	break;
        default:
        	textPaint.setTypeface(Typeface.MONOSPACE);
            selectedTextPaint.setTypeface(Typeface.MONOSPACE);
            tabPaint.setTypeface(Typeface.MONOSPACE);
        	break;
        }

    }

    /**
     * Draws the line-break mark in lineBreakColor: a vertical stroke down the cell centre, with
     * two diagonals meeting at its foot. The previous bitmap is recycled first.
     */
    protected void makeLineBreakBitmap()
    {
        try {
            if (lineBreakBitmap != null) {
                lineBreakBitmap.recycle();
                lineBreakBitmap = null;
            }
            lineBreakBitmap = Bitmap.createBitmap(Math.round(cellWidth), lineHeight, Bitmap.Config.ARGB_4444);
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setDither(true);
            p.setStrokeWidth(1.0F);
            p.setColor(Color.argb(
                    (int)((this.lineBreakColor >> 24) & 0xFF),
                    (int)((this.lineBreakColor >> 16) & 0xFF),
                    (int)((this.lineBreakColor >> 8) & 0xFF),
                    (int)(this.lineBreakColor & 0xFF)));
            p.setStyle(Paint.Style.FILL);
            Canvas c = new Canvas(lineBreakBitmap);
            float x = cellWidth / 2.0F;
            // lineHeight / 3 is integer division. Example: lineHeight 14 gives h 8 and y 4, so the
            // stroke runs from 4 to 12.
            float h = (lineHeight / 3 * 2);
            float y = (lineHeight - h) / 3F * 2F;
            c.drawLine(x, y, x, y + h, p);
            c.drawLine(0.0F, y + h / 2.0F, x, y + h, p);
            c.drawLine(cellWidth, y + h / 2.0F, x, y + h, p);
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
        }
    }

    /**
     * Draws a square outline in tabColor whose side is 80% of wideCharWidth, rounded, centred in a
     * wideCharWidth by lineHeight cell. Example: 14 by 14 gives a side of 11 and an offset of 1.5
     * on each side.
     */
    protected void makeWideSpaceBitmap()
    {
        try {
            if (wideSpaceBitmap != null) {
                wideSpaceBitmap.recycle();
                wideSpaceBitmap = null;
            }
            float l = (float) Math.round(wideCharWidth * 0.80000000000000004D);
            wideSpaceBitmap = Bitmap.createBitmap(Math.round(wideCharWidth), lineHeight, Bitmap.Config.ARGB_4444);
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setDither(true);
            p.setStrokeWidth(1.0F);
            p.setColor(Color.argb(
                    (int)((this.tabColor >> 24) & 0xFF),
                    (int)((this.tabColor >> 16) & 0xFF),
                    (int)((this.tabColor >> 8) & 0xFF),
                    (int)(this.tabColor & 0xFF)));
            p.setStyle(Paint.Style.STROKE);
            Canvas c = new Canvas(wideSpaceBitmap);
            float top = ((float) lineHeight - l) / 2.0F;
            float left = (wideCharWidth - l) / 2.0F;
            c.drawRect(left, top, left + l, top + l, p);
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
        }
    }

    /**
     * Ends composition. A non-empty composed range, baseIndex to composeEnd on cursorLine, is
     * deleted without being recorded. Returns true even on error, and composingText is cleared only
     * after listeners are notified.
     */
    protected boolean finishComposing()
    {
        try {
            composing = false;
            if (composingText != null) {
                caretVisible2 = false;
                if (composeEnd - baseIndex > 0) {
                    delete(cursorLine, baseIndex, cursorLine, composeEnd, -1, -1, -1, -1, false, false, caretEnabled, false);
                }
            }

            resetCaretBlink();
            postInvalidate();
            notifySelectionActive();
            notifyCursorChanged();
            composingText = null;
            return true;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            return true;
        }
    }

    public boolean isSelectionActive()
    {
        // An anchor equal to the end point counts as no selection, even when selectionActive is
        // set.
        return selectionActive && (comparePosition(selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex) != 0);
    }

    public boolean hasClipboardText()
    {
        return clipboard.hasText();
    }

    public boolean isSelectModeLocked()
    {
        return altLocked;
    }

    public boolean isSelectModeOn()
    {
        return altSticky;
    }

    /**
     * A three-state cycle: off, then on for one move, then locked; a third toggle turns it off.
     */
    public void toggleAlt()
    {
        if(altSticky) {
        	if(!altLocked) {
        		altLocked = true;
        	} else {
        		//解除
        		altLocked = false;
        		altSticky = false;
        	}
        } else {
        	altSticky = true;
        }
        refreshSelection();
    }

    public void toggleShift()
    {
        if(altSelectMode) {
        	if(!altLocked2) {
        		altLocked2 = true;
        	} else {
        		//解除
        		altLocked2 = false;
        		altSelectMode = false;
        	}
        } else {
        	altSelectMode = true;
        }
        refreshSelection();
    }

    /**
     * moveDown treats isComposing as a scroll lock.
     */
    public void toggleCtrl()
    {
        isComposing = !isComposing;
        refreshSelection();
    }

    protected void notifyCursorChanged()
    {
        if (this.callback != null) {
            this.callback.updateLineInfo(cursorLine, cursorY2);
        }
    }

    /**
     * Orders positions by line, then by char index, and returns -1, 0 or 1. Example: (2,5) against
     * (2,3) gives 1; (1,9) against (2,0) gives -1.
     */
    protected int comparePosition(int l1, int c1, int l2, int c2)
    {
        if (l1 <= l2) {
            if (l1 < l2) {
                return -1;
            } else if (c1 <= c2) {
                if (c1 < c2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
        return 1;
    }

    /**
     * Returns the command count stored for fileId, creating the helper on first use. Returns 0 on
     * failure.
     */
    protected int countCharacters(Context context)
    {
        try {
            int res;
            if (inputHelper == null) {
                inputHelper = new EditCommandsDbHelper(context);
            }
            res = inputHelper.countCommands(this.fileId);
            return res;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
        }
        return 0;
    }

    public String getLineText(int i)
    {
        return this.lines.get(i).text;
    }

    /**
     * Returns the text between two positions given in either order. Equal positions give "" and an
     * exception gives null. Example: lines "ab", "cd", "ef" from (0,1) to (2,1) give "b\ncd\ne".
     */
    protected String getTextBetween(int l1, int c1, int l2, int c2, boolean appendNewLine) {
        try {
            switch (comparePosition(l1, c1, l2, c2)) {
                case -1:
                    break;

                case 1: {
                    int tmpChar = c1;
                    c1 = c2;
                    c2 = tmpChar;
                    int tmpLine = l1;
                    l1 = l2;
                    l2 = tmpLine;
                    break;
                }

                default:
                    return "";
            }
            TextLine line1 = this.lines.get(l1);
            TextLine line2 = this.lines.get(l2);

            StringBuffer bs = new StringBuffer();
            if (l1 != l2) {
                String s1 = line1.text;
                bs.append(s1.substring(c1));

                // With appendNewLine false, a multi-line range returns only the tail of its first
                // line.
                if (!appendNewLine) {
                    return bs.toString();
                }

                bs.append("\n");

                for (int j = l1 + 1; j < l2; j++) {
                    TextLine line3 = lines.get(j);
                    if (line3.text.length() > 0) {
                        bs.append(line3.text);
                    }
                    bs.append("\n");
                }
                String s2 = line2.text;
                bs.append(s2.substring(0, c2));
            } else {
                bs.append(line1.text.substring(c1, c2));
            }

            return bs.toString();
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
        }

        return null;
    }

    /**
     * The back buffer matches the whole display rather than the view, and it is kept while the
     * display size is unchanged.
     */
    protected void initScreenBitmap()
    {
        try {
            DisplayMetrics d = getResources().getDisplayMetrics();

            if (textBitmap != null) {
                if ((textBitmap.getWidth() == d.widthPixels)
                        && (textBitmap.getHeight() == d.heightPixels)) {
                    return;
                }
                textBitmap.recycle();
                textBitmap = null;
                // Clearing the canvas here makes the code below bind a new Canvas to the new
                // bitmap.
                backCanvas = null;
            }
            textBitmap = Bitmap.createBitmap(d.widthPixels, d.heightPixels, Bitmap.Config.ARGB_4444);

            if(backCanvas == null) {
            	backCanvas = new Canvas(textBitmap);
            } else {
            	backCanvas.setBitmap(textBitmap);
            }
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
        }
    }

    protected void insertText(CharSequence text, int newCursorPosition)
    {
        try {
        	caretVisible2 = false;
        	notifySelectionActive();
        	prepareAction();

            if (composingText != null && composingText.length() > 0) {
                int s1 = composingText.length();
                int s2 = text.length();
                selectionActive = false;
                // Committed text that is a prefix of the composing text is recorded as an insert
                // (kind 0) at baseIndex. If composing text remains beyond it, delete
                // is called from baseIndex + s2 to composeEnd.
                if (s1 >= s2 && composingText.subSequence(0, s2).equals(text)) {
                    saveEdit(0, false, cursorLine, baseIndex, cursorLine, baseIndex, cursorLine, baseIndex, cursorLine, baseIndex + s2, text.toString(), "");
                    if (s1 > s2) {
                        int tmpCursorPos = baseIndex + s2;

                        delete(cursorLine, tmpCursorPos, cursorLine, composeEnd, -1, -1, -1, -1, true, false, true, false);
                    } else {
                        layoutLine(currentLine, textPaint, contentWidth, 0, true, false, true);
                    }
                } else {
                    // Otherwise the whole composing range goes to delete and the
                    // committed text is inserted at baseIndex.
                    delete(cursorLine, baseIndex, cursorLine, composeEnd, -1, -1, -1, -1, true, false, true, false);
                    insert(cursorLine, baseIndex, -1, -1, -1, -1, text.toString(), false, true);
                }
            } else if (null != text && text.length() > 0) {
                // Start a new compose range at the cursor that covers the inserted length.
                composeLine = cursorLine;
                baseIndex = cursorCharIndex;
                composeEnd = cursorCharIndex + text.length();

                if (isSelectionActive()) {
                    // A tab typed over a selection goes to changeIndent instead of replacing the
                    // selected text.
                    if (text.equals("\t")) {
                        changeIndent(selectStartLineNo,
                            selectStartCharIndex,
                            selectEndLineNo,
                            selectEndCharIndex,
                            false);
                    notifySelectionActive();
                    } else {
                        replace(selectStartLineNo,
                            selectStartCharIndex,
                            selectEndLineNo,
                            selectEndCharIndex,
                            -1, -1, -1, -1, text.toString(), true, true);
                    notifySelectionActive();
                    }
                } else {
                    selectionActive = false;
                    insert(cursorLine, cursorCharIndex, -1, -1, -1, -1, text.toString(), false, true);
                }
            } else {
                selectionActive = false;
            }
            if (selectMode) {
                selectMode = false;
                notifySelectionChanged();
            }

            composingText = null;
            if (!caretEnabled) {
                // With the caret disabled, the cursor coordinates are rebuilt from the wrapped
                // rows the inserted text spans. cursorY becomes composingOffset plus lineHeight
                // for each row crossed.
                int[] p1 = toLinePosition(currentLine, cursorCharIndex - text.length());
                int[] p2 = toLinePosition(currentLine, cursorCharIndex);

                int[] xy = getRowExtent(currentLine, p2[0], p2[1]);
                cursorX = xy[0];
                cursorY2 = xy[1];
                cursorY = (p2[0] - p1[0]) * lineHeight + composingOffset;
                int[] lineStarts = getLineStarts(currentLine);
                if (p1[0] > 0 && lineStarts[p1[0]] == cursorCharIndex - text.length()) {
                    cursorY += lineHeight;
                }

                scrollCursorIntoView(cursorLine, p2[0], cursorCharIndex, cursorY, true);
            }

            composing = false;
            caretEnabled = true;
            dirty2 = true;
            resetCaretBlink();
            // Invalidates an area the size of the screen bitmap starting at the current scroll
            // offset, so textBitmap must already exist.
            postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
        }
    }

    /**
     * Selects the whole current line up to the start of the next one; on the last line the
     * selection ends at the line's end. Clears altSelectMode afterwards.
     */
    public void selectLine(boolean doContinue)
    {
        if (cursorLine < lines.size() - 1) {
            extendSelectionTo(cursorLine, 0, cursorLine + 1, 0);
        } else {
            extendSelectionTo(cursorLine, 0, cursorLine, currentLine.text.length());
        }

        if (doContinue) {
            setSelectModeProc(true);
        }

        if (altSelectMode) {
            altSelectMode = false;
           refreshSelection();
        }
    }

    protected boolean moveSelection(
            int fromLine,
            int fromCharIndex,
            int toLine,
            int toCharIndex,
            int nlParagraphs,
            int nlNewLines,
            int lineOffset,
            int charOffset,
            String text,
            boolean useRange,
            boolean lineOrder) {
        try {
            int lineOrder2 = 0;

            int topLine = 0;
            int topChar = 0;
            int bottomLine = 0;
            int bottomChar = 0;
            // Order the two ends so that top precedes bottom. lineOrder2 is the number of lines
            // the range spans and is used below to shift a drop point that lies after it.
            int compare = comparePosition(fromLine, fromCharIndex, toLine, toCharIndex);

            switch (compare) {
                case 1:
                    lineOrder2 = 0 + (fromLine - toLine);
                    bottomLine = fromLine;
                    bottomChar = fromCharIndex;

                    topLine = toLine;
                    topChar = toCharIndex;
                    break;

                case -1:
                    lineOrder2 = 0 + (toLine - fromLine);
                    bottomLine = toLine;
                    bottomChar = toCharIndex;

                    topLine = fromLine;
                    topChar = fromCharIndex;
                    break;
            }

            // With lineOrder false the drop point is not classified. The range is deleted first,
            // then the text is inserted at the given coordinates as they are, so callers must pass
            // coordinates that are already valid after the deletion. A forward range inserts at
            // (nlParagraphs, nlNewLines) and otherwise at (lineOffset, charOffset). This path does
            // not call saveEdit.
            if(!lineOrder) {
            	// Delete the range and insert the text without checking the target position
                int[] tmpCursorPosition1 = replaceRange(topLine, topChar, bottomLine, bottomChar, "", false, false);
                int[] tmpCursorPosition2;

                if (compare == -1) {
                    tmpCursorPosition2 = insertText(nlParagraphs, nlNewLines, text, true, true);
                } else {
                    tmpCursorPosition2 = insertText(lineOffset, charOffset, text, true, true);
                }

                int linesAdded = tmpCursorPosition1[2] + tmpCursorPosition2[2];
                int scrollY = scrollView.getScrollY();

                selectStartLineNo = nlParagraphs;
                selectStartCharIndex = nlNewLines;

                TextLine tl = lines.get(selectStartLineNo);
                int[] anchorPosition = toLinePosition(tl, selectStartCharIndex);

                selectStartX = getRowExtent(tl, anchorPosition[0], anchorPosition[1])[0];
                int dy = getOffsetBetween(firstVisibleLine, firstVisibleRow, selectStartLineNo, anchorPosition[0]);
                selectStartY = scrollY + topPadding + dy * lineHeight;

                // When scrolled above minScrollY, rows start lower by the difference, so the
                // screen y is pushed down by the same amount that getCursorAt adds.
                if (scrollY < minScrollY) {
                    selectStartY += minScrollY - scrollY;
                }

                cursorLine = lineOffset;
                cursorCharIndex = charOffset;
                currentLine = this.lines.get(this.cursorLine);
                int[] cursorPosition = toLinePosition(this.currentLine, this.cursorCharIndex);
                int[] position2 = getRowExtent(this.currentLine, cursorPosition[0], cursorPosition[1]);

                cursorX = position2[0];
                cursorY2 = position2[1];
                caretColumn = cursorCharIndex;
                caretX = cursorX;
                int rowOffset = getOffsetBetween(firstVisibleLine, firstVisibleRow, cursorLine, cursorPosition[0]);

                cursorY = (scrollY + topPadding + rowOffset * lineHeight);
                if (scrollY < minScrollY) {
                    cursorY += minScrollY - scrollY;
                }

                selectEndLineNo = cursorLine;
                selectEndCharIndex = cursorCharIndex;
                selectionActive = useRange;

                if (linesAdded != 0) {
                    requestLayout();
                } else {
                    scrollCursorIntoView(cursorLine, 0, cursorCharIndex, cursorY, true);
                }

                return true;

            }

            int iRange;

            // Classify the drop point against the ordered range. -1 means before it, 2 means on a
            // later line, 1 means later on the bottom line, and 0 means inside it or on either
            // edge. A drop inside the moved text is refused with false and changes nothing.
            if (nlParagraphs < topLine || (nlParagraphs == topLine && nlNewLines < topChar)) {
                iRange = -1;
            } else if (nlParagraphs > bottomLine) {
                iRange = 2;
            } else if (nlParagraphs == bottomLine && nlNewLines > bottomChar) {
                iRange = 1;
            } else {
            	//inner range between from point and to point
                iRange = 0;
            }

            if (iRange == 0) {
                return false;
            }

            prepareAction();

            int[] cursorPosition1 = this.replaceRange(topLine, topChar, bottomLine, bottomChar, "", false, false);
            // A drop point after the removed range moves up by the number of line breaks removed
            // (lineOrder2). A point before the range (iRange -1) is not shifted by the deletion,
            // so it is used as given.
            if (iRange > 0) {
                nlParagraphs -= lineOrder2;
                // On the bottom line itself the column is rebased onto the column that
                // replaceRange returned. Example: bottomChar 5, returned column 3 and target
                // column 9 give 3 + (9 - 5) = 7.
                if (iRange == 1) {
                    nlNewLines = cursorPosition1[1] + (nlNewLines - bottomChar);
                }
            }
            int[] cursorPosition2 = this.insertText(nlParagraphs, nlNewLines, text, true, true);
            int l = cursorPosition1[2] + cursorPosition2[2];

            int scrollY = scrollView.getScrollY();
            // The selection keeps its direction. A forward original range puts the anchor at the
            // drop point and the cursor after the inserted text; a backward one does the reverse.
            if (compare == -1) {
                selectStartLineNo = nlParagraphs;
                selectStartCharIndex = nlNewLines;
                cursorLine = cursorPosition2[0];
                cursorCharIndex = cursorPosition2[1];
            } else {
                selectStartLineNo = cursorPosition2[0];
                selectStartCharIndex = cursorPosition2[1];
                cursorLine = nlParagraphs;
                cursorCharIndex = nlNewLines;
            }

            TextLine tl = lines.get(this.selectStartLineNo);
            int[] ap = toLinePosition(tl, selectStartCharIndex);
            selectStartX = getRowExtent(tl, ap[0], ap[1])[0];
            int dy = getOffsetBetween(firstVisibleLine, firstVisibleRow, selectStartLineNo, ap[0]);
            selectStartY = scrollY + topPadding + dy * lineHeight;
            if (scrollY < minScrollY) {
                selectStartY += minScrollY - scrollY;
            }

            currentLine = this.lines.get(this.cursorLine);
            int[] cp = this.toLinePosition(currentLine, cursorCharIndex);
            int[] position2 = this.getRowExtent(currentLine, cp[0], cp[1]);
            this.cursorX = position2[0];
            this.cursorY2 = position2[1];
            this.caretColumn = this.cursorCharIndex;
            this.caretX = this.cursorX;

            int rowOffset = this.getOffsetBetween(this.firstVisibleLine, this.firstVisibleRow, this.cursorLine, cp[0]);
            this.cursorY = (scrollY + this.topPadding + rowOffset * lineHeight);
            if (scrollY < this.minScrollY) {
                this.cursorY += this.minScrollY - scrollY;
            }

            this.selectEndLineNo = this.cursorLine;
            this.selectEndCharIndex = this.cursorCharIndex;
            this.selectionActive = useRange;

            // A change in line count alters the content height, so layout is requested instead of
            // only scrolling the cursor into view.
            if (l != 0) {
                this.requestLayout();
            } else {
                this.scrollCursorIntoView(this.cursorLine, 0, this.cursorCharIndex, this.cursorY, true);
            }

            // Recorded as edit kind 3, with the original range and the resulting anchor and
            // cursor.
            saveEdit(3, useRange, fromLine, fromCharIndex, toLine, toCharIndex, selectStartLineNo, selectStartCharIndex, cursorLine, cursorCharIndex, text, "");

            return true;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            return false;
        }
    }

    /**
     * This moves down one display row, scrolls, or jumps to the end of the text when isSelect or
     * altSticky is set. It returns true on every path.
     */
    public boolean moveDown(boolean isSelect, boolean isSelectMode, boolean isScroll)
    {
    	dirty2 = true;
    	resetCaretBlink();
    	prepareAction();
        dragging = false;
        // isComposing acts as the scroll lock set by toggleCtrl. The view scrolls by one
        // line and the cursor stays put.
        if ((isScroll) || (isComposing)) {
        	// Content that fits within layoutThreshold cannot scroll.
        	if(layoutThreshold >= this.contentHeight) {
        		return true;
        	}
        	int maxY = scrollView.getScrollY();
        	// When one more step would pass contentHeight - bottomMargin, clamp to the final
        	// scroll position contentHeight - layoutThreshold.
        	if(layoutThreshold + maxY >= contentHeight - bottomMargin) {
        		scrollView.scrollTo(0, contentHeight - layoutThreshold);
        	} else {
        	    int d = scrollView.getVerticalFadingEdgeLength();
        	    // maxY appears on both sides and cancels, so the remainder depends only on the
        	    // viewport: (layoutThreshold - fading edge - topPadding) % lineHeight. Example:
        	    // 500 - 20 - 6 = 474, and 474 % 14 = 12, so the step is 14 - 12 = 2 pixels, which
        	    // puts the bottom edge on a row boundary. A zero remainder scrolls a full
        	    // lineHeight.
        	    int res = ((layoutThreshold + maxY - d) - (topPadding + maxY)) % lineHeight;
        	    if(res > 0) {
        	    	scrollView.scrollTo(0, (maxY + (lineHeight - res)));
        	    } else {
        	    	scrollView.scrollTo(0, maxY + lineHeight);
        	    }
        	}
        	return true;
        }

        if ((isSelect) || (altSticky)) {
            // Jump to the end of the text
            if (((isSelectMode) || (altSelectMode) || (selectMode)) && !selectionActive) {
                selectStartLineNo = cursorLine;
                selectStartCharIndex = cursorCharIndex;
                selectStartX = cursorX;
                selectStartY = cursorY;
                selectionActive = true;
            }
            int[] linePos = toLinePosition(currentLine, cursorCharIndex);
            int lastLineNo = lines.size() - 1;
            TextLine lastLine = lines.get(lastLineNo);
            // The number of rows from the cursor's row to the last row of the last line. It must
            // be computed before cursorLine is overwritten, and cursorY advances by that many
            // lines.
            int rows = getOffsetBetween(cursorLine, linePos[0], lastLineNo, countLineStarts(lastLine) - 1);
            cursorLine = lastLineNo;
            cursorCharIndex = lastLine.text.length();
            currentLine = lastLine;
            cursorY += rows * lineHeight;
            int[] endPos = toLinePosition(currentLine, cursorCharIndex);
            int[] extent = getRowExtent(currentLine, endPos[0], endPos[1]);
            cursorX = extent[0];
            cursorY2 = extent[1];
            // Sticky modes last for a single move unless a second toggle has locked them.
            if (!altLocked) {
                altSticky = false;
            }
            if (!altLocked2) {
                altSelectMode = false;
            }
            selectEndLineNo = cursorLine;
            selectEndCharIndex = cursorCharIndex;
            flagY = false;
            ctrlSticky = false;
            isComposing = false;
            refreshSelection();
            scrollCursorIntoView(cursorLine, 0, cursorCharIndex, cursorY, !selectionActive);
            notifyCursorChanged();
            notifySelectionActive();
            return true;
        }

        boolean selectionChanged = false;
        if ((isSelectMode) || (altSelectMode) || (selectMode)) {
            selectionChanged = true;
            if (!selectionActive) {
                selectStartLineNo = cursorLine;
                selectStartCharIndex = cursorCharIndex;
                selectEndLineNo = cursorLine;
                selectEndCharIndex = cursorCharIndex;
                selectStartX = cursorX;
                selectStartY = cursorY;
                selectionActive = true;
            }
            if (!altLocked) {
                altSticky = false;
            }
            if (!altLocked2) {
                altSelectMode = false;
            }
            flagY = false;
            ctrlSticky = false;
            isComposing = false;
            refreshSelection();
        } else if (selectionActive) {
            selectionActive = false;
            selectionChanged = true;
        }

        int[] tokenInfo = toLinePosition(currentLine, cursorCharIndex);
        int[] offsetInfo = offsetPosition(cursorLine, tokenInfo[0], 1);
        if (offsetInfo == null) {
            return true;
        }

        // A nonzero third value from offsetPosition leaves the cursor where it is; only the view is
        // scrolled.
        if (offsetInfo[2] != 0) {
            scrollCursorIntoView(cursorLine, offsetInfo[1], cursorCharIndex, cursorY, selectionChanged);
            notifySelectionActive();
            return true;
        }

        if (cursorLine != offsetInfo[0]) {
            cursorLine = offsetInfo[0];
            currentLine = lines.get(cursorLine);
        }

        // caretColumn and caretX are passed unchanged, so repeated vertical moves keep the column
        // set by the last horizontal positioning.
        int[] wrapInfo = getPositionAt(currentLine, offsetInfo[0], offsetInfo[1], caretColumn, caretX);
        if (wrapInfo == null) {
            return true;
        }
        cursorCharIndex = wrapInfo[0];
        cursorX = wrapInfo[1];
        cursorY2 = wrapInfo[2];
        cursorY += lineHeight;

        if (selectionActive) {
            selectEndLineNo = cursorLine;
            selectEndCharIndex = cursorCharIndex;
        }

        scrollCursorIntoView(cursorLine, offsetInfo[1], cursorCharIndex, cursorY, selectionChanged);
        notifyCursorChanged();
        notifySelectionActive();

        return true;
    }

    /**
     * Maps a point in view coordinates to a text position. res[0] is the line index, res[1] the
     * row within that line and res[4] the row's top y. Returns null when the row is outside the
     * text, when findWrapPoint finds nothing, or on error.
     */
    protected int[] getCursorAt(int targetX, int relativeY)
    {
        try {
            int actualY;

            int scrollY = scrollView.getScrollY();
            int traY = scrollView.getScrollY() + topPadding;
            if (scrollY <= minScrollY) {
                traY += minScrollY - scrollY;
            }

            int dy = relativeY - traY;
            // Java division truncates toward zero, so a negative remainder steps down once to get
            // the floor. Example: dy -5 with lineHeight 14 gives 0, corrected to -1.
            int relativePos = dy / lineHeight;
            if ((dy < 0) && (dy % lineHeight != 0)) {
                --relativePos;
            }

            int[] textPos = offsetPosition(firstVisibleLine, firstVisibleRow, relativePos);

            // A nonzero shortfall equal to the requested offset means no row exists at that y, so
            // no position is returned.
            if ((textPos[2] != 0) && (textPos[2] == relativePos)) {
                return null;
            }

            TextLine tl = lines.get(textPos[0]);
            int[] wrapPos = findWrapPoint(tl, textPos[0], textPos[1], targetX);
            if (wrapPos == null) {
                return null;
            }

            int actualTop = traY + (relativePos - textPos[2]) * lineHeight;

            // The very first row of the text is pinned to minScrollY.
            if(textPos[0] == 0 && textPos[1] == 0) {
            	actualTop = minScrollY;
            }

            // Normally fields 0–2 of findWrapPoint's result are used and res[6] is 1. When x lands
            // exactly at the end of a row that is not the line's last, fields 4–6 are used instead
            // and res[6] stays 0.
            if (lineLength(tl, textPos[1]) != wrapPos[0] || (textPos[1] >= countLineStarts(tl) - 1)) {
                actualY = 1;
            } else {
                actualY = 0;

                int[] res = new int[7];
                res[0] = textPos[0];
                res[1] = textPos[1];
                res[2] = wrapPos[4];
                res[3] = wrapPos[5];
                res[4] = actualTop;
                res[5] = wrapPos[6];
                return res;
            }
            int[] res = new int[7];
            res[0] = textPos[0];
            res[1] = textPos[1];
            res[2] = wrapPos[0];
            res[3] = wrapPos[1];
            res[4] = actualTop;
            res[5] = wrapPos[2];
            res[6] = actualY;
            return res;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
        }
        return null;
    }
    protected int lastVisibleLine;
    protected int baseScrollY;
    protected int baseWidth;
    protected int lastTapX, lastTapY;

    /**
     * Moves a (line, column) position by numOffset steps, counted in countLineStarts units per
     * line, and returns {line, column, leftover}. Leftover is nonzero only when the walk runs past
     * the first or last line; it then holds the untaken steps, negative going back and positive
     * going forward. Returns null if anything throws, so callers must check.
     */
    protected int[] offsetPosition(int line, int column, int numOffset) {
        int lineNumber = line, columnNumber = column, diff = 0;
    	try {
	        int numLines = lines.size();
	        TextLine textLine;
	        // A line past the end is clamped to the last line, and a column past the end is
	        // clamped to that line's last unit. With an empty list, lines.get(-1) throws and the
	        // result is null.
	        if(lineNumber < numLines) {
	            textLine = lines.get(lineNumber);
	            int lineControls = countLineStarts(textLine);
	            if(columnNumber >= lineControls) {
	                columnNumber = lineControls - 1;
	            }
	        }
	        else {
	            lineNumber = numLines - 1;
	            textLine = lines.get(lineNumber);
	        }
	        if(numOffset == 0) {
	            return new int[]{lineNumber, columnNumber, 0};
	        }
	        else if(numOffset < 0) {
	        	// 前方向
	            diff = -numOffset;
	            // Example: column 2 and numOffset -5 gives diff 3 after this line. A previous line
	            // of 4 units then lands on column 4 - 3 = 1.
	            if(diff > columnNumber) {
                    diff -= columnNumber;
                    int i = lineNumber - 1;
                    while(i > -1) {
                        TextLine tl = lines.get(i);
                        int controls = countLineStarts(tl);
                        if(diff <= controls) {
                            return new int[] { i, controls - diff, 0 };
                        }
                        else {
                            diff -= controls;
                        }
                        i--;
                    }
                    return new int[] { 0, 0, -diff };
	            }
                return new int[] { lineNumber, columnNumber - diff, 0 };
	        }
	        else {
	        	// 後ろ方向
	            int lineControls = countLineStarts(textLine);
	            // Units left after the current column on this line. Stepping onto the next line
	            // uses diff - 1, so a single step past the end lands on column 0.
	            int diff1 = lineControls - 1 - columnNumber;
	            
	            if(numOffset > diff1) {
	            	diff = numOffset;
	                int numLines2 = lines.size();
                    diff -= diff1;
                    int i = lineNumber + 1;
                    while(i < numLines2) {
                        TextLine tl = lines.get(i);
                        int controls = countLineStarts(tl);
                        if(diff <= controls) {
                            return new int[] { i, diff - 1, 0 };
                        }
                        else {
                            diff -= controls;
                        }
                        i++;
                    }
                    lineNumber = numLines2 - 1;
                    textLine = lines.get(lineNumber);
                    lineControls = countLineStarts(textLine);
                    columnNumber = lineControls - 1;
                    
                    return new int[] {
                    		lineNumber, columnNumber, diff
                    };
	            }
	            else {
	                return new int[] { 
	                		lineNumber, 
	                		columnNumber + numOffset,
	                		0
	                };
	            }
	        }
        	
    	} catch(Throwable e) {
    	    Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
			callback.sendErrorMessage(e);
    	}
    	return null;
    }
    
    protected int[] getLineStarts(TextLine timg) {
    	return timg.rowStarts;
    }

    /**
     * Splits a character index into {row, offset in that row} using the ascending rowStarts. For
     * example, starts {0,10,20} give 15 -> {1,5}, 10 -> {1,0} and 25 -> {2,5}. With a single
     * start, the index is returned unchanged as the offset of row 0.
     */
    protected int[] toLinePosition(TextLine layoutRuns, int num) {
        int pos = num;
        int offset;
        int[] lineAndCharNumber;
        int numRuns = layoutRuns.rowStarts.length;
        if(numRuns != 1) {
        	for(int a = 1; a < numRuns; a++) {
        		if(pos < layoutRuns.rowStarts[a]) {
        			lineAndCharNumber = new int[2];
        			lineAndCharNumber[0] = a - 1;
        			offset = pos - layoutRuns.rowStarts[a - 1];
        			lineAndCharNumber[1] = offset;
	                return lineAndCharNumber;
            	}
        	}
        	lineAndCharNumber = new int[2];
        	lineAndCharNumber[0] = numRuns - 1;
        	offset = pos - layoutRuns.rowStarts[numRuns - 1];
        	lineAndCharNumber[1] = offset;
	        return lineAndCharNumber;
    	}
        else {
        	lineAndCharNumber = new int[2];
        	lineAndCharNumber[1] = pos;
        	return lineAndCharNumber;
    	}
    }
    
    /**
     * A newline is appended whenever cursorLine is inside the list, so TextUtils sees a line end
     * after the current text.
     */
    public int getCapsMode(int reqModes) {
		// XXX文末の改行を処理する
		String lineString = currentLine.text;
		int lineNumber = (cursorLine < lines.size())
				? cursorLine + 1 : cursorLine;
		if(lineNumber != cursorLine) {
			lineString += "\n";
		}
		return TextUtils.getCapsMode(lineString, cursorCharIndex, reqModes);
	}


	/**
	 * Returns up to n characters before the cursor, joining earlier lines with "\n", which counts
	 * as one character. Example: cursor at 2 in "xy", n = 5 and a previous line "abcd" give
	 * "cd\nxy". Returns "" on failure.
	 */
	protected CharSequence getTextBefore(int n, int flags) {
		StringBuffer buff;
    	try {
			if(cursorCharIndex >= n) {
				return (buff = new StringBuffer(currentLine.text.substring(
						cursorCharIndex - n, cursorCharIndex))).toString();
			}
			buff = new StringBuffer(
					currentLine.text.substring(0, cursorCharIndex));
			int num = n - cursorCharIndex;
	        if(n > 0) {
	        	int pos = cursorLine - 1;
	            while(pos > -1) {
                    buff.insert(0, "\n");
                    num -= "\n".length();
                    if(num == 0) {
                        break;
                    }
                    TextLine timg = lines.get(pos);
                    String text = timg.text;
                    int isize = text.length();
                    if(isize >= num) {
                        buff.insert(0, timg.text.substring(isize - num, isize));
                        break;
                    }
                    else {
                        buff.insert(0, timg.text);
                    }
                    num -= isize;
	                pos--;
	            }
	        }
	        return buff.toString();
    	} catch(Throwable e) {
    	    Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
			callback.sendErrorMessage(e);
			return "";
    	}
    }

	/**
	 * Returns "" when nothing is selected. deleteSelection is passed through unchanged.
	 */
	public String getSelectedText(boolean deleteSelection) {
        if(!isSelectionActive()) {
            return "";
        }
        return getTextBetween(
        		selectStartLineNo, selectStartCharIndex,
        		selectEndLineNo, selectEndCharIndex, 
                deleteSelection);
    }

    /**
     * A failing vacuum is only logged. The database is still closed and the helper dropped, so the
     * next startInput creates a fresh one.
     */
    protected void suspend() {
    	prepareAction();
    	errorHandler.stop();
        dirty2 = true;
        if(inputHelper != null) {
            try {
                inputHelper.vacuumCommands();
            } catch(Throwable e) {
                Log.e("NeoMemo Free", ErrorFormatter.format(e));
            }
            inputHelper.closeDatabase();
            inputHelper = null;
        }
    }
    

    /**
     * Recomputes the first visible row (firstVisibleLine, firstVisibleRow) and the last one (lastVisibleLine,
     * lastVisibleRow) from the cursor row's top sy and the current scroll, then drops caches of
     * lines that left that range.
     */
    protected void updateVisibleRange(
    		int lineNumA, int lineGraphNum,
    		int charIndexA, int sy) {
    	int oldFirstVisibleLine = firstVisibleLine,
    			oldLastVisibleLine = lastVisibleLine;
        
        TextLine textLine = lines.get(lineNumA);
        int y = scrollView.getScrollY();
        int diffY, lineNum, diff;

        // 先頭行の位置計算
        diffY = (sy - y) - (lineHeight * lineGraphNum);
        if(diffY > 0) {
        	diff = diffY;
            if(minScrollY > y) {
                diff -= minScrollY - y;
            }
            lineNum = lineNumA - 1;
            while(lineNum > -1) {
                TextLine tl2 = lines.get(lineNum);
                int lgcount = countLineStarts(tl2);
                diffY = diff - lineHeight * lgcount;
                if(diffY <= 0) {
                    this.firstVisibleLine = lineNum;
                    this.firstVisibleRow = lgcount - (diff / lineHeight);
                    if((diff - (diff / lineHeight) * lineHeight) > 0) {
                        if(firstVisibleRow > 0) {
                        	firstVisibleRow--;
                        }
                    }
                    break;
                }
                else {
                    diff = diffY;
                }
                lineNum--;
            }
        }
        else {
            this.firstVisibleLine = lineNumA;
            this.firstVisibleRow = lineGraphNum - ((sy - y) / lineHeight);
            if(diffY != 0 && firstVisibleRow > 0) {
            	firstVisibleRow--;
            }
        }
        // 末尾行の位置計算
        int restY = (y + layoutThreshold) - 
        		(sy + lineHeight);
        int lgcount = countLineStarts(textLine);
        diffY = restY - (lgcount - (lineGraphNum + 1)) * lineHeight;
        // Example: restY 58, a cursor line of 3 rows at row 2, and lineHeight 14. A next line of 2
        // rows leaves 30 px, and a following line of 5 rows absorbs it, giving lastVisibleRow = 30
        // / 14 = 2, then 3 for the partial row. If no later line absorbs the space, the last
        // anchor is the cursor line's final row.
        if(diffY > 0) {
        	lineNum = lineNumA + 1;
        	int numLines = lines.size();
        	int flag = 0, gap;
        	while(lineNum < numLines) {
        		TextLine tl3 = lines.get(lineNum);
        		lgcount = countLineStarts(tl3);
                gap = diffY - lineHeight * lgcount;
                if(gap <= 0) {
                    this.lastVisibleLine = lineNum;
                    this.lastVisibleRow = (diffY / lineHeight);
                    if(gap != 0) {
                    	if(lastVisibleRow < (lgcount - 1)) {
                    		lastVisibleRow++;
                    	}
                    }
                    flag = 1;
                    break;
                }
                else {
                    diffY = gap;
                }
                lineNum++;
            }
            if(flag == 0) {
                this.lastVisibleLine = lineNumA;
                this.lastVisibleRow = countLineStarts(textLine) - 1;
            }
        }
        else {
            this.lastVisibleLine = lineNumA;
            this.lastVisibleRow = (restY / lineHeight) + lineGraphNum;
            if(diffY != 0) {
            	if(lastVisibleRow < ((countLineStarts(textLine)) - 1)) {
            		lastVisibleRow++;
            	} 
            }
        }
        // 表示範囲外になった行のキャッシュをクリア
        int n = Math.min(firstVisibleLine, lines.size());
        for(int a = oldFirstVisibleLine; a < n; a++) {
        	if(a != lineNumA) {
        		TextLine tl3 = lines.get(a);
        		tl3.charWidths = null;
        		tl3.spanRows = null;
        	}
        }

        n = Math.min(oldLastVisibleLine, lines.size());
        for(int a = lastVisibleLine; a < n; a++) {
        	if(a != lineNumA) {
        		TextLine tl3 = lines.get(a);
        		tl3.charWidths = null;
        		tl3.spanRows = null;
        	}
        }
   	}

    /**
     * startX and endX are character indices. cursorY shifts by the row distance between the two
     * positions, measured before currentLine changes.
     */
    protected void applyCursorMove(int startLine, int startX, 
    		int endLine, int endX, boolean doSelect) {
    	try {
	    	dirty2 = true;
	    	resetCaretBlink();
	    	prepareAction();
	    	
	    	int[] spos = toLinePosition(lines.get(startLine), startX);
	    	TextLine endTextLine = lines.get(endLine);
	    	int[] epos = toLinePosition(endTextLine, endX);
	    	int lineOffset = getOffsetBetween(startLine, spos[0], endLine, epos[0]);
        	int sy = cursorY;
        	cursorY = sy + (lineOffset * lineHeight);
        	cursorLine = endLine;
            currentLine = endTextLine;
	    	cursorCharIndex = endX;
	    	caretColumn = epos[1];
            int[] wd = getRowExtent(currentLine, epos[0], epos[1]);
            cursorX = wd[0];
            cursorY2 = wd[1];
	    	caretColumn = cursorCharIndex;
	    	caretX = cursorX;
	
			if(selectionActive) {
				selectEndLineNo = cursorLine;
				selectEndCharIndex = cursorCharIndex;
	    	}
	
			scrollCursorIntoView(cursorLine, epos[0], cursorCharIndex, cursorY, true);
	
			notifyCursorChanged();
			notifySelectionActive();
    	} catch(Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
			callback.sendErrorMessage(e);
    	}
    }

    /**
     * Reuses an existing helper but always clears its stored commands.
     */
    protected void startInput(Context context) {
        if(inputHelper == null) {
            inputHelper = new EditCommandsDbHelper(context);
        }
        inputHelper.deleteAllCommands();
    }

    /**
     * Builds one TouchState per character of the composing text from its underline and color
     * spans; span ends are used as indices, so they must lie within the text. Exactly one span
     * ends composing, and the caret is hidden if newCursorPosition is 0 on non-empty text. Any
     * other span count, including zero, marks the text as composing.
     */
    protected void applySpans(CharSequence text, int newCursorPosition) {
    	if(text instanceof Spannable) {
        	Spannable sp = (Spannable)text;
        	int size = text.length();
        	charStyles = new TouchState[size];
        	for(int i = 0; i < size; i++) {
        		charStyles[i] = new TouchState(this);
        	}
        	Object[] spans = sp.getSpans(0, text.length(), ParcelableSpan.class);
        	int c = spans.length;
        	int start, end;
        	for(int i = 0; i < c; i++) {
        		start = sp.getSpanStart(spans[i]);
        		end = sp.getSpanEnd(spans[i]);
        		if(spans[i] instanceof UnderlineSpan) {
        			for(int a = start; a < end; a++) {
        				charStyles[a].dragging = true;
        			}
        		}
        		else if(spans[i] instanceof ForegroundColorSpan) {
        			ForegroundColorSpan cspan = (ForegroundColorSpan) spans[i];
        			for(int a = start; a < end; a++) {
        				charStyles[a].startY = cspan.getForegroundColor();
        			}
        		}
        		else if(spans[i] instanceof BackgroundColorSpan) {
        			BackgroundColorSpan cspan = (BackgroundColorSpan) spans[i];
        			for(int a = start; a < end; a++) {
        				charStyles[a].startX = cspan.getBackgroundColor();
        			}
        		}
        	}
        	if(c == 1) {
        		composing = false;
        		if(text != null && text.length() > 0 && newCursorPosition == 0) {
	        		caretEnabled = false;
	        	} else {
	        		caretEnabled = true;
	        	}
        	} else {
        		composing = true;
        	}
        }
    	else {
    		charStyles = new TouchState[0];
    		composing = false;
    		caretEnabled = true;
    	} 	
	}
    
	/**
	 * Always returns true. The branch for leftKey or altSticky jumps to the start of the cursor's
	 * row, the wordwise branch jumps to a word boundary, and otherwise the cursor steps one
	 * position back through findLinePosition.
	 */
	public boolean moveLeft(boolean leftKey, boolean extendBlock, boolean wordwise) {
    	dirty2 = true;
    	resetCaretBlink();
    	prepareAction();
    	hasSelection = false;
    	
		// selectStart is fixed only when a selection begins, so repeated extends keep the original
		// anchor. selectEnd follows the cursor whether or not a selection is active.
		if(leftKey || altSticky) {
            if(extendBlock || altSelectMode || selectMode) {
                if(!selectionActive) {
                	selectStartLineNo = cursorLine;
                	selectStartCharIndex = cursorCharIndex;
                	selectStartX = cursorX;
	        		selectStartY = cursorY;
	        		selectionActive = true;
                }
            }
            int[] pos = toLinePosition(currentLine, cursorCharIndex);
            cursorCharIndex = getLineStarts(currentLine)[pos[0]];
            cursorX = 0;
            cursorY2 = currentLine.rowColumns[pos[0]];
    	    caretColumn = cursorCharIndex;
   			caretX = cursorX;
			
   			if(!altLocked) {
            	altSticky = false;
            }
            if(!altLocked2) {
            	altSelectMode = false;
            }
            flagY = false;
            ctrlSticky = false;
    		isComposing = false;

			refreshSelection();

	    	selectEndLineNo = cursorLine;
	    	selectEndCharIndex = cursorCharIndex;
	    	drawScreen();
			invalidate();
			
			notifyCursorChanged();
			notifySelectionActive();
			
			return true;
		}
		// 単語ごとに移動
		if(wordwise || ctrlSticky) {
			int pos;
			// A result of -1 means no boundary was found, so control falls through to the
			// single-step move below.
			if((pos = findWordBoundary(currentLine, cursorCharIndex, false)) != -1) {
	    		if(extendBlock || altSelectMode || selectMode) {
			    	if(!selectionActive) {
	    				selectStartLineNo = cursorLine;
	    				selectStartCharIndex = cursorCharIndex;
	                	selectStartX = cursorX;
	                	selectStartY = cursorY;
	                	selectionActive = true;
	            	}
	    		}
	    		int[] spos = toLinePosition(currentLine, cursorCharIndex);
	    		int[] epos = toLinePosition(currentLine, pos);
	    		cursorCharIndex = pos;
	    		int lineOffset = epos[0] - spos[0];
	    		cursorY = cursorY + (lineOffset * lineHeight);
	            int[] wd = getRowExtent(currentLine, epos[0], epos[1]);
	            cursorX = wd[0];
	            cursorY2 = wd[1];
	    		selectEndLineNo = cursorLine;
	    	    selectEndCharIndex = cursorCharIndex;
	    	    caretColumn = cursorCharIndex;
	    	    caretX = cursorX;
				
				scrollCursorIntoView(cursorLine, epos[0], cursorCharIndex, cursorY, !selectionActive);
				
				if(!altLocked) {
	                altSticky = false;
	            }
	            if(!altLocked2) {
	                altSelectMode = false;
	            }
	            flagY = false;
	            ctrlSticky = false;
	    		isComposing = false;
				
				refreshSelection();
				notifyCursorChanged();
				notifySelectionActive();
				return true;
			}
		}
		boolean draw;
    	if(!extendBlock && !altSelectMode && !selectMode) {
    		if(selectionActive) {
	        	// 選択状態の解除 
	        	selectionActive = false;
	        	notifySelectionActive();
	        	
	        	// Dropping a selection whose start precedes its end puts the cursor at the start
	        	// and consumes the key press. Otherwise draw is set and the normal one-step move
	        	// still happens.
	        	if(comparePosition(selectStartLineNo, selectStartCharIndex, 
	        			selectEndLineNo, selectEndCharIndex) < 0) {
	        		// start < end の場合は選択開始位置へカーソルを戻す
	        		int[] spos = toLinePosition(
	        				lines.get(selectStartLineNo), 
	        				selectStartCharIndex);
		    		int[] epos = toLinePosition(currentLine, cursorCharIndex);
		    		int lineOffset = getOffsetBetween(
		    				cursorLine, epos[0], selectStartLineNo, spos[0]);
		    		int sy = cursorY;
		        	cursorY = sy + (lineOffset * lineHeight);
	        		if(cursorLine != selectStartLineNo) {
	        			cursorLine = selectStartLineNo;
	        			currentLine = lines.get(cursorLine);
	        		}
	                cursorCharIndex = selectStartCharIndex;
	                int[] np = toLinePosition(currentLine, cursorCharIndex);
	                int[] wd = getRowExtent(currentLine, np[0], np[1]);
	                cursorX = wd[0];
	                caretX = cursorX;
	                cursorY2 = wd[1];
	                selectEndLineNo = cursorLine;
	                selectEndCharIndex = cursorCharIndex;
	    	        caretColumn = cursorCharIndex;
	    	        caretX = cursorX;
	                
	                scrollCursorIntoView(cursorLine, np[0], cursorCharIndex, cursorY, true);
	
	    			notifyCursorChanged();
	    			notifySelectionActive();
	    			return true;
	        	}
	        	draw = true;
    		}
    		else {
    			draw = false;
    		}
        }
        else {
            if(!selectionActive) {
	            selectStartLineNo = cursorLine;
	            selectStartCharIndex = cursorCharIndex;
                selectEndLineNo = cursorLine;
	            selectEndCharIndex = cursorCharIndex;
                selectStartX = cursorX;
                selectStartY = cursorY;
                selectionActive = true;
            }
        	// リセット
        	if(!altLocked) {
            	altSticky = false;
            }
            if(!altLocked2) {
            	altSelectMode = false;
            }
            flagY = false;
            ctrlSticky = false;
    		isComposing = false;

    		refreshSelection();
    		draw = true;
    	}

		int[] position;
    	if((position = findLinePosition(cursorLine, cursorCharIndex, -1)) == null) {
    		return true;
    	}
        boolean runsModified;
        // A nonzero position[7] leaves the cursor fields untouched, and only the view is scrolled
        // and refreshed. Otherwise [0] is the line, [1] the char index, [3]/[4] the x/row extent
        // and [5] the row. A negative [2] means the cursor moved up one row.
        if(!(runsModified = position[7] != 0)) {
	    	if(cursorLine != position[0]) {
	            cursorLine = position[0];
	            currentLine = lines.get(cursorLine);
	        }
	    	cursorCharIndex = position[1];
	    	cursorX = position[3];
            cursorY2 = position[4];
	    	caretColumn = cursorCharIndex;
	    	caretX = cursorX;
	    	if(position[2] < 0) {
	    		cursorY -= lineHeight;
	    	}
			
			if(selectionActive) {
				selectEndLineNo = cursorLine;
				selectEndCharIndex = cursorCharIndex;
	    	}

            scrollCursorIntoView(cursorLine, position[5], cursorCharIndex, cursorY, draw);
			notifyCursorChanged();
			notifySelectionActive();
        }
        else {
	        scrollCursorIntoView(cursorLine, position[5], cursorCharIndex, cursorY, draw);
			notifySelectionActive();
		}
        
        return true;
    }
    
    /**
     * Character range [start, end) of row ln. The last row ends at the text length.
     */
    protected int[] getRunRange(TextLine textLine, int ln) {
        int rs = getLineStarts(textLine)[ln];
        int re = (ln == (countLineStarts(textLine) - 1)) 
        		? textLine.text.length() : getLineStarts(textLine)[ln + 1];
        return new int[] {rs, re};
    }
    
    /**
     * Number of rows from (startLine, startX) to (endLine, endX), where X is a row index; the
     * result is negative when the end comes first. Example: start at row 1 of a 3-row line, one
     * 2-row line between, and end at row 1 gives 2 + 2 + 1 = 5. A failure returns 0, which looks
     * the same as no movement.
     */
    protected int getOffsetBetween(int startLine, int startX, int endLine, int endX) {
        if(startLine == endLine) {
            return endX - startX;
        }
        int num = 0;
        boolean reverse = false;
        try {
            if(startLine > endLine) {
            	int tmp = startX;
            	startX = endX;
            	endX = tmp;
            	tmp = startLine;
            	startLine = endLine;
            	endLine = tmp;
            	reverse = true;
            }
            TextLine ts = lines.get(startLine);
            num += (countLineStarts(ts) - startX);
            int i = startLine + 1;
            while(i < endLine) {
                num += countLineStarts(lines.get(i));
                i++;
            }
            num += endX;
        } catch(Throwable e) {
        	Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
			callback.sendErrorMessage(e);
			return 0;
        }
        return (reverse ? -num : num);
    }

    /**
     * Forward counterpart of getTextBefore, but returns null on failure rather than "".
     */
    protected CharSequence getTextAfter(int n, int flags) {
    	StringBuffer buff;
    	try {
	    	String s = this.currentLine.text;
	        if((cursorCharIndex + n) <= this.currentLine.text.length()) {
	            return s.substring(cursorCharIndex, cursorCharIndex + n);
	        }
	        buff = new StringBuffer(currentLine.text.substring(cursorCharIndex));
	        int num = n - (currentLine.text.length() - cursorCharIndex);
	        if(n > 0) {
	        	int pos = cursorLine + 1;
                while(pos < lines.size()) {
                    buff.append("\n");
                    num -= "\n".length();
                    if(num == 0) {
                        break;
                    }
                    TextLine timg = lines.get(pos);
                    String text = timg.text;
                    int isize = text.length();
                    if(isize >= num) {
                        buff.append(timg.text.substring(0, num));
                        break;
                    }
                    else {
                        buff.append(timg.text);
                    }
                    num -= isize;
	                pos++;
                }
	        }
	     	return buff.toString();
        } catch(Throwable e) {
        	Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
			callback.sendErrorMessage(e);
			return null;
        }

    }

    protected void destroy() {
    	if(this.textBitmap != null) {
			this.textBitmap.recycle();
			this.textBitmap = null;
		}
    	if(inputHelper != null) {
            try {
                inputHelper.vacuumCommands();
            } catch(Throwable e) {
                Log.e("NeoMemo Free", ErrorFormatter.format(e));
            }
            inputHelper.closeDatabase();
            inputHelper = null;
        }
    }
    
	/**
	 * Returns true only when scrollTo was called. In that case the visible range and caret are not
	 * updated here.
	 */
	protected boolean scrollCursorIntoView(int lineNum, int lineGraphNum, 
			int cursorChar, int cursorY, boolean draw) {
		boolean scrolled = false;
    	try {
	        int scrollY = this.scrollView.getScrollY();
	        if(scrollY <= minScrollY) {
	        	topPadding = 0;
	        }
	        else {
	        	// Negative offset of the partly hidden top row. Example: scrollY - minScrollY = 30
	        	// with lineHeight 14 gives -2.
	        	topPadding = -((scrollY - minScrollY) % lineHeight);
	        }
	        
			int lgap = baseWidth;
			int lthreshold = layoutThreshold;
			// 上下の余白を除くと1行分の領域も残らない場合
			boolean temp_edit = (baseScrollY + lgap + 
	        		lineHeight >= lthreshold);
			// カーソルの上端が表示領域内か
			if(cursorY >= scrollY && (temp_edit ||
					cursorY >= baseScrollY + scrollY)) {
				int bottom = lthreshold + scrollY;
				int cursorBottom = lineHeight + cursorY;
				if(cursorBottom <= bottom && (temp_edit ||
						cursorBottom <= bottom - lgap)) {
					updateVisibleRange(
							lineNum, lineGraphNum,
							cursorChar, cursorY);
					if(draw) {
						drawScreen();
					}
					postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(),
					      	scrollView.getScrollY() + textBitmap.getHeight());
	                notifyCursorChanged();
				}
				else {
					// 下方向へスクロール
					int newScrollY = cursorBottom - (bottom - lgap) + scrollY;
					// Clamped to the last scroll position when it would overshoot the content, or
					// leave no more than the bottom margin below the view.
					if(newScrollY >= (contentHeight - lthreshold) ||
							(contentHeight - (lthreshold + newScrollY) <= lgap)) {
						newScrollY = contentHeight - lthreshold;
					}
					// Scrolls only forward. A target at or above the current position redraws in
					// place instead.
					if(scrollY < newScrollY) {
		                this.scrollView.scrollTo(0, newScrollY);
		                scrolled = true;
		            }
					else {
		                if(draw) {
		                	updateVisibleRange(
		                			lineNum, lineGraphNum,
		                			cursorChar, cursorY);
							drawScreen();
						}
				    	postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(),
				          	scrollView.getScrollY() + textBitmap.getHeight());
	                    notifyCursorChanged();
		            }
				}
			}
			else {
				// 上方向へスクロール
				int newScrollY = scrollY - (baseScrollY + scrollY - cursorY);
				// Targets that would leave less than one row above minScrollY snap to the top.
				if(newScrollY <= 0 || minScrollY + newScrollY < lineHeight) {
					newScrollY = 0;
				}
				if(newScrollY != scrollY) {
	                this.scrollView.scrollTo(0, newScrollY);
	                scrolled = true;
	            }
				else {
	                if(draw) {
	                	updateVisibleRange(
	                			lineNum, lineGraphNum,
	                			cursorChar, cursorY);
						drawScreen();
					}
			    	postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(),
			          	scrollView.getScrollY() + textBitmap.getHeight());
                    notifyCursorChanged();
	            }
			}

    	} catch(Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
			callback.sendErrorMessage(e);
    	}
    	return scrolled;
    }
    protected long selectedBackColor = 0xff3264ff;
    protected boolean dragPending;
    protected long lastMoveTime;
    protected int moveCount;
    protected boolean autoScrolling;
    // keyword to find
    protected String searchKeyword;
    // string to replace for search keyword
    protected String replaceText;
    protected SelectionHandleController startHandle;
    protected LeftHandleController endHandle;
    protected RightHandleController cursorController;

    public boolean moveRight(boolean withLeftCursor, boolean draggedMove, boolean isRightCursor) {
        dirty2 = true;
        resetCaretBlink();
        prepareAction();
        hasSelection = false;
        // The word jump and the one-step move below run only when neither withLeftCursor nor
        // altSticky is set. Otherwise the cursor goes to the end of its visual row.
        if (!withLeftCursor && !altSticky) {
            if (isRightCursor || isComposing) {
                // -1 means no boundary was found, and the code falls through to the ordinary
                // one-step move.
                int boundary = findWordBoundary(currentLine, cursorCharIndex, true);
                if (boundary != -1) {
                    if ((draggedMove || altSelectMode || selectMode) && !selectionActive) {
                        selectStartLineNo = cursorLine;
                        selectStartCharIndex = cursorCharIndex;
                        selectStartX = cursorX;
                        selectStartY = cursorY;
                        selectionActive = true;
                    }
                    int[] oldPosition = toLinePosition(currentLine, cursorCharIndex);
                    int[] newPosition = toLinePosition(currentLine, boundary);
                    cursorCharIndex = boundary;
                    // Rows of one wrapped line are lineHeight apart. Moving from row 1 to row 3
                    // with lineHeight 14 adds 28 to cursorY.
                    cursorY += (newPosition[0] - oldPosition[0]) * lineHeight;
                    int[] extent = getRowExtent(currentLine, newPosition[0], newPosition[1]);
                    cursorX = extent[0];
                    cursorY2 = extent[1];
                    selectEndLineNo = cursorLine;
                    selectEndCharIndex = cursorCharIndex;
                    caretColumn = cursorCharIndex;
                    caretX = cursorX;
                    scrollCursorIntoView(cursorLine, newPosition[0], cursorCharIndex, cursorY, !selectionActive);
                    // A sticky alt is used up by this move unless altLocked holds it. The same
                    // goes for altSelectMode and altLocked2.
                    if (!altLocked) {
                        altSticky = false;
                    }
                    if (!altLocked2) {
                        altSelectMode = false;
                    }
                    flagY = false;
                    ctrlSticky = false;
                    isComposing = false;
                    refreshSelection();
                    notifyCursorChanged();
                    notifySelectionActive();
                    return true;
                }
            }
            boolean moveWithSelection;
            if (!draggedMove && !altSelectMode && !selectMode) {
                if (selectionActive) {
                    selectionActive = false;
                    // When the anchor lies after the selection end, the selection collapses onto
                    // the anchor instead of stepping. cursorY is shifted by the row distance
                    // between the two positions.
                    if (comparePosition(selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex) > 0) {
                        int[] startPosition = toLinePosition(lines.get(selectStartLineNo), selectStartCharIndex);
                        int[] cursorPosition = toLinePosition(currentLine, cursorCharIndex);
                        int lineOffset = getOffsetBetween(cursorLine, cursorPosition[0], selectStartLineNo, startPosition[0]);
                        int oldCursorY = cursorY;
                        cursorY = lineOffset * lineHeight + oldCursorY;
                        if (cursorLine != selectStartLineNo) {
                            cursorLine = selectStartLineNo;
                            currentLine = lines.get(cursorLine);
                        }
                        cursorCharIndex = selectStartCharIndex;
                        int[] newPosition = toLinePosition(currentLine, cursorCharIndex);
                        int[] extent = getRowExtent(currentLine, newPosition[0], newPosition[1]);
                        cursorX = extent[0];
                        cursorY2 = extent[1];
                        selectEndLineNo = cursorLine;
                        selectEndCharIndex = cursorCharIndex;
                        caretColumn = cursorCharIndex;
                        caretX = cursorX;
                        scrollCursorIntoView(cursorLine, newPosition[0], cursorCharIndex, cursorY, true);
                        notifyCursorChanged();
                        notifySelectionActive();
                        return true;
                    }
                    // Here the anchor is not after the end. The selection is dropped and the
                    // ordinary step follows from the current cursor.
                    moveWithSelection = true;
                } else {
                    moveWithSelection = false;
                }
            } else {
                if (!selectionActive) {
                    selectStartLineNo = cursorLine;
                    selectStartCharIndex = cursorCharIndex;
                    selectEndLineNo = cursorLine;
                    selectEndCharIndex = cursorCharIndex;
                    selectStartX = cursorX;
                    selectStartY = cursorY;
                    selectionActive = true;
                }
                if (!altLocked) {
                    altSticky = false;
                }
                if (!altLocked2) {
                    altSelectMode = false;
                }
                flagY = false;
                ctrlSticky = false;
                isComposing = false;
                refreshSelection();
                moveWithSelection = true;
            }
            int[] next = findLinePosition(cursorLine, cursorCharIndex, 1);
            if (next != null) {
                // A non-zero next[7] leaves the cursor where it is and only scrolls. A null result
                // does nothing at all.
                if (next[7] != 0) {
                    scrollCursorIntoView(cursorLine, next[5], cursorCharIndex, cursorY, moveWithSelection);
                    notifySelectionActive();
                } else {
                    if (cursorLine != next[0]) {
                        cursorLine = next[0];
                        currentLine = lines.get(cursorLine);
                    }
                    cursorCharIndex = next[1];
                    cursorX = next[3];
                    cursorY2 = next[4];
                    caretColumn = cursorCharIndex;
                    caretX = cursorX;
                    // cursorY grows by one lineHeight only when next[2] is positive.
                    if (next[2] > 0) {
                        cursorY += lineHeight;
                    }
                    if (selectionActive) {
                        selectEndLineNo = cursorLine;
                        selectEndCharIndex = cursorCharIndex;
                    }
                    scrollCursorIntoView(cursorLine, next[5], cursorCharIndex, cursorY, moveWithSelection);
                    notifyCursorChanged();
                    notifySelectionActive();
                }
            }
        } else {
            if ((draggedMove || altSelectMode || selectMode) && !selectionActive) {
                selectStartLineNo = cursorLine;
                selectStartCharIndex = cursorCharIndex;
                selectStartX = cursorX;
                selectStartY = cursorY;
                selectionActive = true;
            }
            int[] position = toLinePosition(currentLine, cursorCharIndex);
            int[] lineStarts = getLineStarts(currentLine);
            // move to the end of the current row
            if (position[0] < countLineStarts(currentLine) - 1) {
                // With row starts {0, 10, 20}, a cursor on row 0 goes to 9, one before the next
                // row's start. On the last row it goes to text.length().
                cursorCharIndex = lineStarts[position[0] + 1] - 1;
            } else {
                cursorCharIndex = currentLine.text.length();
            }
            int[] newPosition = toLinePosition(currentLine, cursorCharIndex);
            int[] extent = getRowExtent(currentLine, newPosition[0], newPosition[1]);
            cursorX = extent[0];
            cursorY2 = extent[1];
            caretColumn = cursorCharIndex;
            caretX = cursorX;
            selectEndLineNo = cursorLine;
            selectEndCharIndex = cursorCharIndex;
            if (!altLocked) {
                altSticky = false;
            }
            if (!altLocked2) {
                altSelectMode = false;
            }
            flagY = false;
            ctrlSticky = false;
            isComposing = false;
            refreshSelection();
            drawScreen();
            invalidate();
            notifyCursorChanged();
            notifySelectionActive();
        }
        return true;
    }

    protected void resetSearchState() {
        // Clears the values recorded at the end of onTouchDrag, along with the tap count and time.
        tapLine = -1;
        anchorOffset = -1;
        anchorLine = -1;
        tapCount = 0;
        lastTapTime = 0L;
    }

    protected boolean deleteAroundCursor(int leftCount, int rightCount) {
        try {
            if (selectMode) {
                selectMode = false;
                notifySelectionChanged();
            }
            int charIndex = cursorCharIndex;
            if (composingText != null && composingText.length() > 0) {
                // When caretEnabled, the composing text before the cursor is not counted toward
                // the left range. Cursor at 10 with 2 composing chars and leftCount 3 gives a
                // range from 10 - 2 - 3 = 5 to the cursor.
                charIndex -= caretEnabled ? composingText.length() : 0;
            }
            if (leftCount > 0) {
                // Both ranges stay within the current line. The left start is clamped to 0, and
                // nothing is passed when charIndex is already 0.
                if (leftCount - charIndex <= 0) {
                    delete(cursorLine, charIndex - leftCount, cursorLine, cursorCharIndex, -1, -1, -1, -1, false, true, true, false);
                } else if (charIndex > 0) {
                    delete(cursorLine, 0, cursorLine, cursorCharIndex, -1, -1, -1, -1, false, true, true, false);
                }
            }
            // This uses cursorCharIndex and currentLine as they stand after the left-hand call
            // above. The end is clamped to the line length.
            if (rightCount > 0) {
                if (rightCount - (currentLine.text.length() - cursorCharIndex) <= 0) {
                    delete(cursorLine, cursorCharIndex, cursorLine, cursorCharIndex + rightCount, -1, -1, -1, -1, false, true, true, false);
                } else {
                    delete(cursorLine, cursorCharIndex, cursorLine, currentLine.text.length(), -1, -1, -1, -1, false, true, true, false);
                }
            }
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            return true;
        } finally {
            // This runs on success and on failure, so composing text never survives this call.
            // True is returned even after an error.
            composingText = null;
        }
        return true;
    }

    public boolean deleteBackward(boolean withLeftCursor, boolean draggedMove, boolean isRightCursor) {
        try {
            dirty2 = true;
            resetCaretBlink();
            prepareAction();
            hasSelection = false;
            if (isSelectionActive()) {
                delete(selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex, -1, -1, -1, -1, selectionActive, true, true, false);
                notifySelectionActive();
            } else if (cursorCharIndex == 0) {
                if (cursorLine > 0) {
                    TextLine previousLine = lines.get(cursorLine - 1);
                    delete(cursorLine - 1, previousLine.text.length(), cursorLine, 0, -1, -1, -1, -1, false, true, true, false);
                }
            } else {
                delete(cursorLine, cursorCharIndex - 1, cursorLine, cursorCharIndex, -1, -1, -1, -1, false, true, true, false);
            }
            if (selectMode) {
                selectMode = false;
                notifySelectionChanged();
            }
            return true;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            return false;
        }
    }

    protected void resetScrollPosition() {
        moveCount = 0;
        lastMoveTime = 0L;
        if (selectionActive) {
            selectionActive = false;
            notifySelectionActive();
            drawScreen();
            // Only the visible strip is redrawn, from scrollY down by the bitmap's height.
            postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
        }
    }

    protected boolean insertNewline(boolean withLeftCursor, boolean draggedMove, boolean isRightCursor) {
        try {
            dirty2 = true;
            resetCaretBlink();
            prepareAction();
            hasSelection = false;
            if (isSelectionActive()) {
                // With a selection, the range and "\n" go to replace. Without one, "\n" goes
                // in at the cursor. The literal "\n" is used, not getLineBreakChar().
                replace(selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex, -1, -1, -1, -1, "\n", true, true);
                notifySelectionActive();
            } else {
                insert(cursorLine, cursorCharIndex, -1, -1, -1, -1, "\n", false, true);
            }
            if (selectMode) {
                selectMode = false;
                notifySelectionChanged();
            }
            return true;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            return false;
        }
    }

    /**
     * y is the row distance from (firstVisibleLine, firstVisibleRow) times lineHeight, plus scrollY and topPadding.
     * 3 rows, lineHeight 14, scrollY 200 and topPadding 5 give 247. Returns {x, y}, or null after
     * an error, which callers must check.
     */
    protected int[] getPixelPosition(int lineNo, int charIndex) {
        int[] position;
        try {
            TextLine line = lines.get(lineNo);
            int[] linePosition = toLinePosition(line, charIndex);
            position = new int[2];
            int lineOffset = getOffsetBetween(firstVisibleLine, firstVisibleRow, lineNo, linePosition[0]);
            int top = scrollView.getScrollY() + topPadding;
            position[1] = lineOffset * lineHeight + top;
            position[0] = getRowExtent(line, linePosition[0], linePosition[1])[0];
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            position = null;
        }
        return position;
    }

    /**
     * clear the alt/ctrl press states.
     */
    protected void clearEditFlags() {
        altSticky = false;
        altSelectMode = false;
        flagY = false;
        ctrlSticky = false;
        // Unlike the cursor moves, which keep altSticky and altSelectMode while locked, this also
        // clears the locks.
        altLocked = false;
        altLocked2 = false;
        isComposing = false;
        autoScrolling = false;
        refreshSelection();
    }

    protected boolean insertTab(boolean withLeftCursor, boolean draggedMove, boolean isRightCursor) {
        try {
            dirty2 = true;
            resetCaretBlink();
            prepareAction();
            hasSelection = false;
            if (isSelectionActive()) {
                // With a selection, the range goes to changeIndent instead of a tab being placed
                // at the cursor.
                changeIndent(selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex, draggedMove || altSelectMode);
                notifySelectionActive();
            } else {
                insert(cursorLine, cursorCharIndex, -1, -1, -1, -1, "\t", false, true);
            }
            notifyCursorChanged();
            if (selectMode) {
                selectMode = false;
                notifySelectionChanged();
            }
            return true;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            return false;
        }
    }

    /**
     * Returns {cursor moved, hit[6] == 0}. It returns {false, false} when nothing is under the
     * point, and null after an error. hit holds line, row, char index, x, y and the value kept in
     * cursorY2, in slots 0 to 5.
     */
    protected boolean[] moveCursorToPoint(int x, int y) {
        try {
            int[] hit = getCursorAt(x, y);
            boolean[] result;
            if (hit != null) {
                if (hit[0] != cursorLine) {
                    cursorLine = hit[0];
                    currentLine = lines.get(hit[0]);
                    cursorY = hit[4];
                    cursorCharIndex = hit[2];
                    cursorX = hit[3];
                    cursorY2 = hit[5];
                    caretColumn = cursorCharIndex;
                    caretX = cursorX;
                    // The selection end follows the cursor only while a selection is active and
                    // hasSelection is false.
                    if (!hasSelection && selectionActive) {
                        selectEndLineNo = cursorLine;
                        selectEndCharIndex = cursorCharIndex;
                    }
                    if (scrollCursorIntoView(cursorLine, hit[1], cursorCharIndex, cursorY, false)) {
                        updateLayout();
                        drawScreen();
                        if (startHandle.isHandleShowing()) {
                            startHandle.moveHandle(cursorX, cursorY);
                        }
                    } else if (startHandle.isHandleShowing()) {
                        startHandle.moveHandle(cursorX, cursorY);
                    }
                    result = new boolean[2];
                    result[0] = true;
                    result[1] = hit[6] == 0;
                } else {
                    TextLine line = lines.get(hit[0]);
                    int[] position = toLinePosition(line, hit[2]);
                    // On the same line, nothing moves when the hit index equals the cursor's. It
                    // also stays put when the index maps to a row other than the one touched,
                    // unless the touched row is the line's last.
                    if (hit[1] < countLineStarts(line) - 1 && position[0] != hit[1] || hit[2] == cursorCharIndex) {
                        result = new boolean[2];
                        result[1] = hit[6] == 0;
                    } else {
                        cursorCharIndex = hit[2];
                        cursorX = hit[3];
                        cursorY = hit[4];
                        cursorY2 = hit[5];
                        caretColumn = cursorCharIndex;
                        caretX = cursorX;
                        if (!hasSelection && selectionActive) {
                            selectEndLineNo = cursorLine;
                            selectEndCharIndex = cursorCharIndex;
                        }
                        if (scrollCursorIntoView(cursorLine, hit[1], cursorCharIndex, cursorY, false)) {
                            updateLayout();
                            drawScreen();
                            if (startHandle.isHandleShowing()) {
                                startHandle.moveHandle(cursorX, cursorY);
                            }
                        }
                        result = new boolean[2];
                        result[0] = true;
                        result[1] = hit[6] == 0;
                    }
                }
            } else {
                result = new boolean[2];
            }
            return result;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            return null;
        }
    }

    protected long getBackColor() {
        return backColor;
    }

    protected int getBottomMarginSize() {
        return bottomMargin;
    }

    public int getCursorCharIndex() {
        return cursorCharIndex;
    }

    protected long getCursorColor() {
        return cursorColor;
    }

    protected long getCursorLineBackColor() {
        return cursorLineBackColor;
    }

    public int getCursorLineNo() {
        return cursorLine;
    }

    protected int getEditCommandNo() {
        return editCommandNo;
    }

    protected int getEditCommandNoWhenSave() {
        return editCommandNoWhenSave;
    }

    protected String getFileId() {
        return fileId;
    }

    protected int getFontNo() {
        return fontNo;
    }

    protected String getFontPath() {
        return fontPath;
    }

    protected int getFontSize() {
        return fontSize;
    }

    protected int getLeftMarginSize() {
        return defaultPadding;
    }

    protected String getLineBreakChar() {
        return fontFamily;
    }

    protected long getLineBreakColor() {
        return lineBreakColor;
    }

    public int getLineCount() {
        return lines.size();
    }

    public ArrayList getLineInfos() {
        return lines;
    }

    public String getReplaceText() {
        return replaceText;
    }

    protected int getRightMarginSize() {
        return rightMargin;
    }

    protected TextEditScrollView getScrollV() {
        return scrollView;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public int getSelectEndCharIndex() {
        return selectEndCharIndex;
    }

    public int getSelectEndLineNo() {
        return selectEndLineNo;
    }

    public int getSelectStartCharIndex() {
        return selectStartCharIndex;
    }

    public int getSelectStartLineNo() {
        return selectStartLineNo;
    }

    protected long getSelectedBackColor() {
        return selectedBackColor;
    }

    // returns {selected length, line count, start line, start index, end line, end index}
    protected int[] getSelectedRangeInfo() {
        int[] info;
        if (!isSelectionActive()) {
            // With no selection the length and line count are 0 and every position is -1.
            info = new int[6];
            info[2] = -1;
            info[3] = -1;
            info[4] = -1;
            info[5] = -1;
        } else {
            int startLine;
            int startCharIndex;
            int endLine;
            int endCharIndex;
            // The anchor may lie after the end, so the two ends are put in document order first.
            // Equal positions take the else branch, which gives the same values either way.
            if (comparePosition(selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex) == -1) {
                startLine = selectStartLineNo;
                startCharIndex = selectStartCharIndex;
                endLine = selectEndLineNo;
                endCharIndex = selectEndCharIndex;
            } else {
                startLine = selectEndLineNo;
                startCharIndex = selectEndCharIndex;
                endLine = selectStartLineNo;
                endCharIndex = selectStartCharIndex;
            }
            if (startLine != endLine) {
                int length = lines.get(startLine).text.length() - startCharIndex;
                int lineCount = 1;
                int lineNo = startLine + 1;
                while (lineNo < endLine) {
                    // fontFamily holds the line-break string here, so each line break crossed adds
                    // its length. Lines "abc", "de", "fgh" from (0,1) to (2,2) with a one-char
                    // break give 2, then 2+1+2=5 after the middle line, then 5+1+2=8 at the
                    // return. That matches "bc", break, "de", break, "fg".
                    length = length + fontFamily.length() + lines.get(lineNo).text.length();
                    lineNo++;
                    lineCount++;
                }
                return new int[]{length + fontFamily.length() + endCharIndex, lineCount + 1, startLine, startCharIndex, endLine, endCharIndex};
            }
            info = new int[]{endCharIndex - startCharIndex, 1, startLine, startCharIndex, endLine, endCharIndex};
        }
        return info;
    }

    protected long getSelectedTextColor() {
        return selectedTextColor;
    }

    public int[] getSelectedTextRange() {
        try {
            int[] range;
            if (!isSelectionActive()) {
                // Without a selection, a zero-length range at the cursor is returned.
                range = new int[]{cursorLine, cursorCharIndex, cursorLine, cursorCharIndex};
            } else {
                switch (comparePosition(selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex)) {
                    case -1:
                        range = new int[]{selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex};
                        break;
                    case 1:
                        range = new int[]{selectEndLineNo, selectEndCharIndex, selectStartLineNo, selectStartCharIndex};
                        break;
                    // Any other result, including 0, keeps the anchor-first order.
                    default:
                        range = new int[]{selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex};
                        break;
                }
            }
            return range;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            return null;
        }
    }

    protected long getTabColor() {
        return tabColor;
    }

    protected int getTabIndentSize() {
        return tabIndentSize;
    }

    protected long getTextColor() {
        return textColor;
    }

    protected TextEditViewEventListener getTextEditViewEventListener() {
        return callback;
    }

    protected HashMap getTextEditorShortcutKeyValues() {
        return shortcutKeyValues;
    }

    protected int getTopMarginSize() {
        return minScrollY;
    }

    protected void resetSelectionFlags() {
        prepareAction();
        selectMode = false;
        hasSelection = false;
        dragPending = false;
        // caretVisible true makes a following selecting drag treat the anchor as the front of the
        // selection.
        caretVisible = true;
    }

    // handles a touch move to the given point in the text area
    protected void onTouchDrag(int toX, int toY) {
        dirty2 = true;
        resetCaretBlink();
        try {
            if (selectMode) {
                int[] hit = getCursorAt(toX, toY);
                if (hit != null) {
                    if (caretVisible) {
                        // With caretVisible the anchor is the front of the selection. A hit after
                        // it moves the cursor end, a hit before it moves the anchor, and a hit on
                        // it changes neither.
                        if (hit[0] >= selectStartLineNo && (hit[0] != selectStartLineNo || hit[2] >= selectStartCharIndex)) {
                            if (hit[0] > selectStartLineNo || hit[0] == selectStartLineNo && hit[2] > selectStartCharIndex) {
                                // A negative selectStartY is recomputed here. If getPixelPosition
                                // fails, the old selectStartX and selectStartY stay.
                                if (selectStartY < 0) {
                                    int[] anchorPosition = getPixelPosition(selectStartLineNo, selectStartCharIndex);
                                    if (anchorPosition != null) {
                                        selectStartX = anchorPosition[0];
                                        selectStartY = anchorPosition[1];
                                    }
                                }
                                setCursorLineNos(hit);
                            }
                        } else {
                            selectStartLineNo = hit[0];
                            selectStartCharIndex = hit[2];
                            selectStartX = hit[3];
                            selectStartY = hit[4];
                        }
                        endHandle.moveHandle(selectStartX, selectStartY);
                        if (!endHandle.isHandleVisible()) {
                            endHandle.onSelectionValid();
                        }
                        cursorController.moveHandle(cursorX, cursorY);
                        if (!cursorController.isHandleVisible()) {
                            cursorController.onSelectionValid();
                        }
                    } else {
                        // The mirror case: the anchor is the back of the selection, and the two
                        // handles are swapped below.
                        if (hit[0] <= selectStartLineNo && (hit[0] != selectStartLineNo || hit[2] <= selectStartCharIndex)) {
                            if (hit[0] < selectStartLineNo || hit[0] == selectStartLineNo && hit[2] < selectStartCharIndex) {
                                if (selectStartY < 0) {
                                    int[] anchorPosition = getPixelPosition(selectStartLineNo, selectStartCharIndex);
                                    if (anchorPosition != null) {
                                        selectStartX = anchorPosition[0];
                                        selectStartY = anchorPosition[1];
                                    }
                                }
                                setCursorLineNos(hit);
                            }
                        } else {
                            selectStartLineNo = hit[0];
                            selectStartCharIndex = hit[2];
                            selectStartX = hit[3];
                            selectStartY = hit[4];
                        }
                        endHandle.moveHandle(cursorX, cursorY);
                        if (!endHandle.isHandleVisible()) {
                            endHandle.onSelectionValid();
                        }
                        cursorController.moveHandle(selectStartX, selectStartY);
                        if (!cursorController.isHandleVisible()) {
                            cursorController.onSelectionValid();
                        }
                    }
                    drawScreen();
                    postInvalidate();
                    notifyCursorChanged();
                    notifySelectionActive();
                }
            } else if (hasSelection) {
                moveCursorToPoint(toX, toY);
                notifyCursorChanged();
                if (!startHandle.isHandleShowing()) {
                    startHandle.onSelectionValid();
                } else {
                    startHandle.moveHandle(cursorX, cursorY);
                }
            } else {
                int startLine = cursorLine;
                int startCharIndex = cursorCharIndex;
                selectStartX = cursorX;
                selectStartY = cursorY;
                moveCursorToPoint(toX, toY);
                notifyCursorChanged();
                if (!startHandle.isHandleShowing()) {
                    startHandle.onSelectionValid();
                } else {
                    startHandle.moveHandle(cursorX, cursorY);
                }
                // In altSelectMode the selection grows from the position before this drag.
                // Otherwise any active selection is dropped.
                if (altSelectMode) {
                    if (!selectionActive) {
                        selectionActive = true;
                        selectStartLineNo = startLine;
                        selectStartCharIndex = startCharIndex;
                    }
                    selectEndLineNo = cursorLine;
                    selectEndCharIndex = cursorCharIndex;
                    notifySelectionActive();
                    drawScreen();
                    postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
                } else if (selectionActive) {
                    selectionActive = false;
                    notifySelectionActive();
                    drawScreen();
                    postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
                }
                // Saves the cursor line and the word boundaries on both sides of the cursor.
                // resetSearchState sets these back to -1.
                tapLine = cursorLine;
                anchorOffset = findWordBoundary(currentLine, cursorCharIndex, false);
                anchorLine = findWordBoundary(currentLine, cursorCharIndex, true);
            }
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
        }
    }

    public boolean movePageUp(boolean withLeftCursor, boolean draggedMove, boolean isRightCursor) {
        dirty2 = true;
        resetCaretBlink();
        prepareAction();
        hasSelection = false;
        // Without a selecting modifier the selection is dropped. With one, a selection is started
        // at the cursor only if none is active, so repeated pages keep the same anchor.
        if (!draggedMove && !altSelectMode && !selectMode) {
            selectionActive = false;
        } else if (!selectionActive) {
            selectStartLineNo = cursorLine;
            selectStartCharIndex = cursorCharIndex;
            selectEndLineNo = cursorLine;
            selectEndCharIndex = cursorCharIndex;
            selectStartX = cursorX;
            selectStartY = cursorY;
            selectionActive = true;
        }
        // number of fully visible rows, minus one for overlap
        int rows = layoutThreshold / lineHeight;
        // With a viewport of 100 and lineHeight 14 there are 7 rows. One less for overlap is 6,
        // and the partial row left by 100 % 14 = 2 takes one more, giving 5. With 0 or 1 whole
        // rows nothing is subtracted. A lineHeight of 0 throws ArithmeticException.
        if (rows > 1) {
            rows--;
            if (layoutThreshold % lineHeight != 0) {
                rows--;
            }
        }
        // Rows are counted upward from (firstVisibleLine, firstVisibleRow). target[0] is a line number and
        // target[1] a row inside it, and the cursor goes to that row's first char. A null target
        // leaves the cursor and the modifier flags as they are.
        int[] target = offsetPosition(firstVisibleLine, firstVisibleRow, -rows);
        if (target != null) {
            int charIndex = getLineStarts(lines.get(target[0]))[target[1]];
            applyCursorMove(cursorLine, cursorCharIndex, target[0], charIndex, selectionActive);
            if (!altLocked) {
                altSticky = false;
            }
            if (!altLocked2) {
                altSelectMode = false;
            }
            flagY = false;
            ctrlSticky = false;
            isComposing = false;
            refreshSelection();
        }
        return true;
    }

    protected void resetEditCommand() {
        historyFull = false;
        // Both numbers at -1 with historyFull false make isDirty false.
        editCommandNoWhenSave = -1;
        editCommandNo = -1;
    }

    public boolean movePageDown(boolean withLeftCursor, boolean draggedMove, boolean isRightCursor) {
        dirty2 = true;
        resetCaretBlink();
        prepareAction();
        hasSelection = false;
        if (!draggedMove && !altSelectMode && !selectMode) {
            selectionActive = false;
        } else if (!selectionActive) {
            selectStartLineNo = cursorLine;
            selectStartCharIndex = cursorCharIndex;
            selectEndLineNo = cursorLine;
            selectEndCharIndex = cursorCharIndex;
            selectStartX = cursorX;
            selectStartY = cursorY;
            selectionActive = true;
        }
        // number of fully visible rows, minus one for overlap
        int rows = layoutThreshold / lineHeight;
        if (rows > 1) {
            rows--;
            if (layoutThreshold % lineHeight != 0) {
                rows--;
            }
        }
        // Rows are counted downward from (lastVisibleLine, lastVisibleRow), unlike movePageUp, which starts
        // from (firstVisibleLine, firstVisibleRow). A null target leaves everything unchanged.
        int[] target = offsetPosition(lastVisibleLine, lastVisibleRow, rows);
        if (target != null) {
            int charIndex = getLineStarts(lines.get(target[0]))[target[1]];
            applyCursorMove(cursorLine, cursorCharIndex, target[0], charIndex, selectionActive);
            if (!altLocked) {
                altSticky = false;
            }
            if (!altLocked2) {
                altSelectMode = false;
            }
            flagY = false;
            ctrlSticky = false;
            isComposing = false;
            refreshSelection();
        }
        return true;
    }

    protected void saveEditCommand() {
        // Records the current command number as saved, so isDirty stays false until editCommandNo
        // changes or historyFull is set.
        editCommandNoWhenSave = editCommandNo;
        historyFull = false;
    }

    public boolean deleteForward(boolean withLeftCursor, boolean draggedMove, boolean isRightCursor) {
        try {
            dirty2 = true;
            resetCaretBlink();
            prepareAction();
            hasSelection = false;
            if (isSelectionActive()) {
                delete(selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex, -1, -1, -1, -1, selectionActive, true, true, false);
                notifySelectionActive();
            } else {
                int length = currentLine.text.length();
                if (cursorCharIndex == length) {
                    // At a line end the range crosses the break to the start of the next line. On
                    // the last line nothing is passed. The start is given after the end here.
                    if (cursorLine < lines.size() - 1) {
                        delete(cursorLine + 1, 0, cursorLine, length, -1, -1, -1, -1, false, true, true, false);
                    }
                } else {
                    delete(cursorLine, cursorCharIndex + 1, cursorLine, cursorCharIndex, -1, -1, -1, -1, false, true, true, false);
                }
            }
            if (selectMode) {
                selectMode = false;
                notifySelectionChanged();
            }
            return true;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            return false;
        }
    }

    /**
     * Dirty when historyFull is set or editCommandNo differs from the saved number. Saving at 5
     * and then one edit gives 6, which is dirty. Returning to 5 is clean again unless historyFull
     * is set.
     */
    public boolean isDirty() {
        return historyFull || editCommandNoWhenSave != editCommandNo;
    }

	/** 描画対応のカーソル幅 */
	protected int lineGap = 2;
	protected boolean hasLongPressed;

	protected int scrollBarWidth;
	protected int scrollBarWidth2;
	protected int scrollMoveFrameWidth;

	/** センターキーの連続操作回数 */
	protected int pointerId;

	/** trueの場合、カーソルを描画しない */
	protected boolean caretHidden;

	protected boolean extendingSelection;
	protected boolean hasPendingDrag;
	protected boolean shortcutKeyEnabled;

	protected Paint backgroundPaint2;

	public boolean moveHome(boolean ctrl, boolean extend, boolean collapse)
	{
		// 状態をクリア
        dirty2 = true;
		resetCaretBlink();
		prepareAction();
		hasSelection = false;
		
		// When extending, the anchor is set to the cursor only if no selection is active yet, so
		// later moves change only the selection end. Without extending, any active selection is
		// dropped.
		if (extend || altSelectMode || selectMode) {
			if (!selectionActive) {
				selectStartLineNo = cursorLine;
				selectStartCharIndex = cursorCharIndex;
				selectEndLineNo = cursorLine;
				selectEndCharIndex = cursorCharIndex;
				selectStartX = cursorX;
				selectStartY = cursorY;
				selectionActive = true;
			}
			
			if (!altLocked) {
				altSticky = false;
            }

            if (!altLocked2) {
                altSelectMode = false;
            }

			// Sym, Function and Ctrl states are used up by this move.
			flagY = ctrlSticky = isComposing = false;
			refreshSelection();
		} else if (selectionActive) {
			selectionActive = false;
        }

		// 行先頭へ
		if (collapse || isComposing) {
			if ((extend || altSelectMode || selectMode) && !selectionActive) {
				selectStartLineNo = cursorLine;
				selectStartCharIndex = cursorCharIndex;
				selectEndLineNo = cursorLine;
				selectEndCharIndex = cursorCharIndex;
				selectStartX = cursorX;
				selectStartY = cursorY;
				selectionActive = true;
			}
			applyCursorMove(
					cursorLine,
					cursorCharIndex,
					0,
					0,
					selectionActive);
			
			if (!altLocked) {
				altSticky = false;
            }

            if (!altLocked2) {
                altSelectMode = false;
            }

			flagY = ctrlSticky = isComposing = false;

			refreshSelection();
		} else {
			
				// Otherwise the cursor goes to the start of its wrapped row. For example, with row
				// starts {0,20,40} and the cursor at 27, it moves to 20.
				int[] location = toLinePosition(
						currentLine,
						cursorCharIndex);
				cursorCharIndex = getLineStarts(currentLine)[location[0]];
				cursorX = 0;
				cursorY2 = currentLine.rowColumns[location[0]];

			if (selectionActive) {
				selectEndLineNo = cursorLine;
				selectEndCharIndex = cursorCharIndex;
			}

            scrollCursorIntoView(cursorLine, location[0], cursorCharIndex, cursorY, true);
			notifyCursorChanged();

		}

		notifySelectionActive();
		return true;
	}

    /**
     * The text of the selected range is read before the selection state is cleared, then handed to
     * moveSelection together with the range.
     */
    protected void restoreSelection() {
        String oldText = getTextBetween(selectStartLineNo, selectStartCharIndex,
                selectEndLineNo, selectEndCharIndex, true);
        hasSelection = false;
        
		prepareAction();
		
        if (!moveSelection(selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex,
                cursorLine, cursorCharIndex, -1, -1, oldText, true, true)) {
            
            // If moveSelection returns false, the cursor is placed at the selection end and its
            // drawing position is recomputed.
            if (cursorLine != selectEndLineNo) {
                cursorLine = selectEndLineNo;
                currentLine = lines.get(cursorLine);
            }
            cursorCharIndex = selectEndCharIndex;
            int[] location = toLinePosition(currentLine, cursorCharIndex);
            int[] cols = getRowExtent(currentLine, location[0], location[1]);
            cursorX = cols[0];
            cursorY2 = cols[1];
            caretColumn = cursorCharIndex;
            caretX = cursorX;
            int rows = getOffsetBetween(firstVisibleLine, firstVisibleRow, cursorLine, location[0]);
            int scrollY = scrollView.getScrollY();
            int top = topPadding + scrollY;
            // Example: 3 rows below the first visible row, lineHeight 14, topPadding 5 and
            // scrollY 100 give 3*14 + 105 = 147. A scroll above minScrollY pushes the cursor down
            // by the difference.
            cursorY = rows * lineHeight + top;
            if (scrollY < minScrollY) {
                cursorY += minScrollY - scrollY;
            }
            scrollCursorIntoView(cursorLine, 0, cursorCharIndex, cursorY, true);
            
        }
    }

	public boolean moveEnd(boolean ctrl, boolean extend, boolean collapse)
	{
		// 状態をクリア
        dirty2 = true;
		resetCaretBlink();
		prepareAction();
		hasSelection = false;
		
		if (extend || altSelectMode || selectMode) {
			if (!selectionActive) {
				selectStartLineNo = cursorLine;
				selectStartCharIndex = cursorCharIndex;
				selectEndLineNo = cursorLine;
				selectEndCharIndex = cursorCharIndex;
				selectStartX = cursorX;
				selectStartY = cursorY;
				selectionActive = true;
			}
			
			if (!altLocked) {
				altSticky = false;
            }

            if (!altLocked2) {
                altSelectMode = false;
            }

			flagY = ctrlSticky = isComposing = false;
			refreshSelection();
		} else if (selectionActive) {
			selectionActive = false;
        }

		// 行末へ 描画上の行末位置のカーソル位置を検索し、その行末位置カーソルスタイルへ
		if (collapse || isComposing) {
			if ((extend || altSelectMode || selectMode) && !selectionActive) {
				selectStartLineNo = cursorLine;
				selectStartCharIndex = cursorCharIndex;
				selectEndLineNo = cursorLine;
				selectEndCharIndex = cursorCharIndex;
				selectStartX = cursorX;
				selectStartY = cursorY;
				selectionActive = true;
			}
			TextLine line = lines.get(lines.size() - 1);
			applyCursorMove(
					cursorLine,
					cursorCharIndex,
                    lines.size() - 1,
					line.text.length(),
					selectionActive);
			
			if (!altLocked) {
				altSticky = false;
            }

            if (!altLocked2) {
                altSelectMode = false;
            }

			flagY = ctrlSticky = isComposing = false;

			refreshSelection();
		} else {
			
				int[] location = toLinePosition(
						currentLine,
						cursorCharIndex);
				// On a row that is not the last, the end is one character before the next row
				// start. With starts {0,20,40}, row 1 ends at 39. The last row ends at the text
				// length.
				if(location[0] < countLineStarts(currentLine) - 1){
					cursorCharIndex = getLineStarts(currentLine)[location[0] + 1] - 1;
				} else {
					cursorCharIndex = currentLine.text.length();
				}
				int[] endLocation = toLinePosition(
						currentLine,
						cursorCharIndex);
				int[] cols = getRowExtent(currentLine, endLocation[0], endLocation[1]);
            	cursorX = cols[0];
            	cursorY2 = cols[1];
            	caretColumn = cursorCharIndex;
            	caretX = cursorX;

			if (selectionActive) {
				selectEndLineNo = cursorLine;
				selectEndCharIndex = cursorCharIndex;
			}

            scrollCursorIntoView(cursorLine, location[0], cursorCharIndex, cursorY, true);

		}
        notifyCursorChanged();
		notifySelectionActive();
		return true;
	}

	public void cut()
	{
		try {
            dirty2 = true;
			resetCaretBlink();
			prepareAction();
			hasSelection = false;
			
			// With no selection or empty selected text, nothing is placed on the clipboard and
			// select mode stays on.
			if (!isSelectionActive()) {
				// 選択中でなければ何もしない
				return;
			}
            String selectedText = getSelectedText(true);
            if (selectedText == null || selectedText.length() == 0) {

				return;
			}

			// The text is on the clipboard before the range is deleted.
			clipboard.setText(selectedText);

            delete(selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex,
                    -1, -1, -1, -1, true, true, true, false);
			notifySelectionActive();

			callback.onClipboardChanged();

			if (selectMode) {
				selectMode = false;
				notifySelectionChanged();
			}
		}
		catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			errorHandler.stop();
			callback.sendErrorMessage(e);
		}
	}

	public void copy()
	{
		try {
            dirty2 = true;
			resetCaretBlink();
			prepareAction();

			if (!isSelectionActive()) {
				// 選択中でなければ何もしない
				return;
			}

            String selectedText = getSelectedText(true);
            if (selectedText == null || selectedText.length() == 0) {

				return;
			}

			clipboard.setText(selectedText);

			callback.onClipboardChanged();

			if (selectMode) {
				selectMode = false;
				notifySelectionChanged();
			}
		}
		catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			errorHandler.stop();
			callback.sendErrorMessage(e);
		}
	}

	public void paste()
	{
		try {
            dirty2 = true;
			resetCaretBlink();
			prepareAction();
			hasSelection = false;
			
			CharSequence src = clipboard.getText();

			// A null clipboard inserts nothing, but select mode is still ended.
			if (src != null) {
				if (isSelectionActive()) {
	                replace(selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex,
	                        -1, -1, -1, -1, src.toString(), true, true);
					notifySelectionActive();
				} else {
	                insert(cursorLine, cursorCharIndex, -1, -1, -1, -1, src.toString(), false, true);
				}
			}
			
			if (selectMode) {
				selectMode = false;
				notifySelectionChanged();
			}
		}
		catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			errorHandler.stop();
			callback.sendErrorMessage(e);
		}
	}

	@Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();
		// startHandle receives touch mode changes for as long as the view is attached.
		this.getViewTreeObserver().addOnTouchModeChangeListener(startHandle);
	}

	@Override
	public boolean onCheckIsTextEditor() {
		// A pending long press is handled once, then both flags are cleared. Returning true lets
		// an input method attach to this view.
		if (editable && hasLongPressed) {
            restartInput();
		}
		editable = hasLongPressed = false;
		return true;
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		// Ids 0 to 9 carry digit shortcuts and ids 10 to 35 carry a to z, so the letter offset is
		// id minus 10.
		menu.add(Menu.NONE, 0, 0, R.string.app_name).setNumericShortcut('0');
		menu.add(Menu.NONE, 1, 0, R.string.app_name).setNumericShortcut('1');
		menu.add(Menu.NONE, 2, 0, R.string.app_name).setNumericShortcut('2');
		menu.add(Menu.NONE, 3, 0, R.string.app_name).setNumericShortcut('3');
		menu.add(Menu.NONE, 4, 0, R.string.app_name).setNumericShortcut('4');
		menu.add(Menu.NONE, 5, 0, R.string.app_name).setNumericShortcut('5');
		menu.add(Menu.NONE, 6, 0, R.string.app_name).setNumericShortcut('6');
		menu.add(Menu.NONE, 7, 0, R.string.app_name).setNumericShortcut('7');
		menu.add(Menu.NONE, 8, 0, R.string.app_name).setNumericShortcut('8');
		menu.add(Menu.NONE, 9, 0, R.string.app_name).setNumericShortcut('9');
		menu.add(Menu.NONE, 10, 0, R.string.app_name).setAlphabeticShortcut('a');
		menu.add(Menu.NONE, 11, 0, R.string.app_name).setAlphabeticShortcut('b');
		menu.add(Menu.NONE, 12, 0, R.string.app_name).setAlphabeticShortcut('c');
		menu.add(Menu.NONE, 13, 0, R.string.app_name).setAlphabeticShortcut('d');
		menu.add(Menu.NONE, 14, 0, R.string.app_name).setAlphabeticShortcut('e');
		menu.add(Menu.NONE, 15, 0, R.string.app_name).setAlphabeticShortcut('f');
		menu.add(Menu.NONE, 16, 0, R.string.app_name).setAlphabeticShortcut('g');
		menu.add(Menu.NONE, 17, 0, R.string.app_name).setAlphabeticShortcut('h');
		menu.add(Menu.NONE, 18, 0, R.string.app_name).setAlphabeticShortcut('i');
		menu.add(Menu.NONE, 19, 0, R.string.app_name).setAlphabeticShortcut('j');
		menu.add(Menu.NONE, 20, 0, R.string.app_name).setAlphabeticShortcut('k');
		menu.add(Menu.NONE, 21, 0, R.string.app_name).setAlphabeticShortcut('l');
		menu.add(Menu.NONE, 22, 0, R.string.app_name).setAlphabeticShortcut('m');
		menu.add(Menu.NONE, 23, 0, R.string.app_name).setAlphabeticShortcut('n');
		menu.add(Menu.NONE, 24, 0, R.string.app_name).setAlphabeticShortcut('o');
		menu.add(Menu.NONE, 25, 0, R.string.app_name).setAlphabeticShortcut('p');
		menu.add(Menu.NONE, 26, 0, R.string.app_name).setAlphabeticShortcut('q');
		menu.add(Menu.NONE, 27, 0, R.string.app_name).setAlphabeticShortcut('r');
		menu.add(Menu.NONE, 28, 0, R.string.app_name).setAlphabeticShortcut('s');
		menu.add(Menu.NONE, 29, 0, R.string.app_name).setAlphabeticShortcut('t');
		menu.add(Menu.NONE, 30, 0, R.string.app_name).setAlphabeticShortcut('u');
		menu.add(Menu.NONE, 31, 0, R.string.app_name).setAlphabeticShortcut('v');
		menu.add(Menu.NONE, 32, 0, R.string.app_name).setAlphabeticShortcut('w');
		menu.add(Menu.NONE, 33, 0, R.string.app_name).setAlphabeticShortcut('x');
		menu.add(Menu.NONE, 34, 0, R.string.app_name).setAlphabeticShortcut('y');
		menu.add(Menu.NONE, 35, 0, R.string.app_name).setAlphabeticShortcut('z');
		super.onCreateContextMenu(menu);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs){
		outAttrs.inputType  = InputType.TYPE_CLASS_TEXT;
		outAttrs.initialSelStart = 0;
		outAttrs.initialSelEnd=0;
		// One input connection is created on first use and returned on every later call.
		if(cursorState == null){
			cursorState = new TextEditInputConnection(this);
		}
		return cursorState;
	}
	    
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    if(textBitmap != null){
            // The cursor-line band is filled before the text bitmap, so the bitmap is drawn over
            // it.
            int top = cursorY;
            int bottom = top + lineHeight;
			canvas.drawRect(0, top, scrollView.viewWidth, bottom, backgroundPaint2);
            // The bitmap is drawn at the current scroll offset, so it covers only the visible area
            // of the scrolled view.
            canvas.drawBitmap(textBitmap, 0, scrollView.getScrollY(), textPaint);
					
			if (!caretHidden) {
                // The caret shows when a redraw is forced by dirty2, or during the first 500 ms of
                // each 1000 ms cycle counted from blinkBaseTime. For example, 1250 ms after the
                // base gives 250, so it is shown; 1700 ms gives 700, so it is hidden.
                if(dirty2 || ((SystemClock.uptimeMillis() - blinkBaseTime) % 1000) < 500){
                    canvas.drawRect(
                            cursorX + defaultPadding,
                            top,
                            cursorX + lineGap + defaultPadding,
                            bottom,
                                cursorPaint);
                    // The blink base is reset only after a forced draw, so a forced caret then
                    // stays lit for a full 500 ms instead of part of a cycle.
                    if(dirty2){
                        dirty2 = false;
                        blinkBaseTime = SystemClock.uptimeMillis();
                    }
                }
			}
		}
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The blink base is reset on every focus change, whether gained or lost.
        blinkBaseTime = SystemClock.uptimeMillis();
		if (gainFocus) {
		    resetCaretBlink();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		autoScrolling = false;
		boolean firstSymbol = KeyEventCompat.isCtrlPressed(event);
		boolean altSymbol = event.isAltPressed();
		boolean secondSymbol = KeyEventCompat.isFunctionPressed(event);
		boolean nextSymbol = event.isSymPressed();
		boolean exSymbol = event.isShiftPressed();
		hasSelection = false;
		extendingSelection = false;
		
		if (KeyEvent.isModifierKey(keyCode)) {
			// Only the first press of a modifier toggles its state. Repeats fall through to
			// refreshSelection and the superclass.
			if (event.getRepeatCount() == 0) {
				// This marks that only a modifier has been pressed since the last key down.
				// onKeyUp reads it to tell a lone tap from a held modifier.
				autoScrolling = true;

				switch (keyCode)
				{
				case KeyEvent.KEYCODE_ALT_LEFT:
				case KeyEvent.KEYCODE_ALT_RIGHT:
					// Each first press of Alt moves it through off, then one-shot (altSticky),
					// then locked (altLocked), then back to off. Shift follows the same cycle with
					// altSelectMode and altLocked2.
					if (altSticky) {
						if (!altLocked) {
							altLocked = true;
						} else {
							altSticky = altLocked = false;
						}

                    } else {
                        altSticky = true;
                    }
					break;

				case KeyEvent.KEYCODE_SHIFT_LEFT:
				case KeyEvent.KEYCODE_SHIFT_RIGHT:
					if (altSelectMode) {
						if (!altLocked2) {
							altLocked2 = true;
						} else {
							altSelectMode = altLocked2 = false;
						}

                    } else {
                        altSelectMode = true;
                    }
					break;

				case KeyEvent.KEYCODE_SYM:
					flagY = true;
					break;

				default:
					break;
				}

				// Ctrl and Function are held states, not toggles. onKeyUp clears them on release.
				if (keyCode == KeyEventCompat.KEYCODE_CTRL_LEFT || keyCode == KeyEventCompat.KEYCODE_CTRL_RIGHT) {
					isComposing = true;
				} else if (keyCode == KeyEventCompat.KEYCODE_FUNCTION) {
					ctrlSticky = true;
				}

				refreshSelection();
				return true;
			}
    	// 文字列編集
        } else if (!shortcutKeyEnabled || !handleShortcutKey(
				keyCode, 
				isComposing | (firstSymbol),
				exSymbol | (altSelectMode),
				altSymbol | (altSticky),
				nextSymbol | flagY,
				secondSymbol | (ctrlSticky))) {
			// キーコードによる操作
			switch (keyCode) {

			case KeyEvent.KEYCODE_DPAD_UP:
				return moveUp(altSymbol, exSymbol, firstSymbol);
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return moveDown(altSymbol, exSymbol, firstSymbol);
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return moveLeft(altSymbol, exSymbol, firstSymbol);
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return moveRight(altSymbol, exSymbol, firstSymbol);

			case KeyEvent.KEYCODE_DPAD_CENTER:
				// A center press within 500 ms of the last counted release is left to onKeyUp,
				// which counts it as a repeated tap.
				if (SystemClock.uptimeMillis() - lastMoveTime > 500) {
					prepareAction();
				}
				break;

			case KeyEvent.KEYCODE_TAB:
				return insertTab(altSymbol, exSymbol, firstSymbol);
				
			case KeyEvent.KEYCODE_ENTER:
				// Pending composing text is inserted before the newline so it is not lost.
				if (composing) {
					insertText(composingText, composingText.length());

				}
				return insertNewline(altSymbol, exSymbol, firstSymbol);

			case KeyEvent.KEYCODE_DEL:
				// DEL with Alt, held or one-shot, takes the same path as KEYCODE_FORWARD_DEL. A
				// one-shot Alt is cleared first.
				if (altSymbol | altSticky) {
					if (!altLocked) {
						altSticky = false;
						refreshSelection();
					}
					return deleteForward(altSymbol, exSymbol, firstSymbol);
				}
			
				return deleteBackward(altSymbol, exSymbol, firstSymbol);

			case KeyEvent.KEYCODE_SEARCH:
				// When autoScroll is off, the search key is consumed. When it is on, a read-only
				// view passes it to the callback, and an editable one returns false so the system
				// handles it.
				if (autoScroll) {
					if (readOnly) {
						callback.onSearchToggleRequested();
						return true;
					} else {
						return false;
					}
				} else {
					return true;
				}
			default:
                break;
			}
			// These codes are compared after the switch against KeyEventCompat constants rather
			// than as switch cases.
			if (keyCode == KeyEventCompat.KEYCODE_PAGE_UP) {
				return movePageUp(altSymbol, exSymbol, firstSymbol);
			} else if (keyCode == KeyEventCompat.KEYCODE_PAGE_DOWN) {
				return movePageDown(altSymbol, exSymbol, firstSymbol);
			} else if (keyCode == KeyEventCompat.KEYCODE_FORWARD_DEL) {
				return deleteForward(altSymbol, exSymbol, firstSymbol);
			} else if (keyCode == KeyEventCompat.KEYCODE_MOVE_HOME) {
				return moveHome(altSymbol, exSymbol, firstSymbol);
			} else if (keyCode == KeyEventCompat.KEYCODE_MOVE_END) {
				return moveEnd(altSymbol, exSymbol, firstSymbol);
			}
			// 入力系
            autoScrolling = false;
            // The meta state merges held keys with one-shot and locked toggles, so getUnicodeChar
            // returns the modified character. A result of 0 means no character, and the key goes
            // to the superclass.
            int altMet = (altSticky | altSymbol ? KeyEvent.META_ALT_ON : 0) |
                    (altSelectMode | exSymbol ? KeyEvent.META_SHIFT_ON : 0) |
                    (flagY | nextSymbol ? KeyEvent.META_SYM_ON : 0);
            int unicodeCharact = event.getUnicodeChar(
                    altMet);
            
			// A one-shot modifier applies to one typed key only, unless it is locked.
			if (!altLocked) {
				altSticky = false;
            }

            if (!altLocked2) {
                altSelectMode = false;
            }

            ctrlSticky = flagY = false;

			if (unicodeCharact != 0) {

				String src = new String(
						new char[] { (char) unicodeCharact });
				// A tab produced through meta keys goes through insertTab, the same path as
				// KEYCODE_TAB.
				if(src.equals("\t")){
					refreshSelection();
					return insertTab(altSymbol, exSymbol, firstSymbol);
				}
		        dirty2 = true;
				resetCaretBlink();
				prepareAction();

				try {
					// With an active selection, the typed character replaces it. Otherwise it is
					// inserted at the cursor.
					if (isSelectionActive()) {
						replace(
						        selectStartLineNo,
                                selectStartCharIndex,
                                selectEndLineNo,
                                selectEndCharIndex,
                                -1, -1, -1, -1, src, true, true);
						notifySelectionActive();
					} else {
						insert(
								cursorLine,
								cursorCharIndex,
                                -1, -1, -1, -1, src, false, true);
					}
				}
				catch (Throwable e) {
					Log.e("NeoMemo Free", ErrorFormatter.format(e));
					errorHandler.stop();
					callback.sendErrorMessage(e);
				}


				refreshSelection();
				return true;
			}
		} else {

			// This branch is reached only when shortcutKeyEnabled is set and handleShortcutKey took
			// the key.
			// One-shot Alt and Shift are used up unless locked, and the selection is redrawn only
			// when one of them changed.
			this.isComposing = false;
			boolean y = altSticky & !altLocked;
			if (y) {
				altSticky = false;
            }

            ctrlSticky = flagY = false;

            if (altSelectMode & !altLocked2) {
				altSelectMode = false;
				y = true;
			}

			if (y) {
				refreshSelection();
			}
			return true;
		}
		refreshSelection();
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}
	
	@Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		// Shortcuts go to handleShortcutKey only when shortcutKeyEnabled is set, using the one-shot
		// and lock states without the event's held keys.
		return shortcutKeyEnabled && handleShortcutKey(keyCode, isComposing, altSelectMode, altSticky, flagY, ctrlSticky) 
		        ? true : super.onKeyShortcut(keyCode, event);
	}
 
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (hasPendingDrag) {
				hasPendingDrag = false;
			} else {
                prepareAction();
            }
            if(!composing){
                long t = SystemClock.uptimeMillis();
                // Taps within 500 ms of each other are counted. The second selects the word at the
                // cursor, the third calls selectLine(true), and the fourth clears the
                // selection and restarts the count at 1.
                if((t - lastMoveTime) <= 500){
                    pointerId++;
                    lastMoveTime = t;
                    switch(pointerId){
                    case 3:
                        selectLine(true);
                        break;
                    case 2:
                        // 2回目はカーソル位置の単語を選択する
                        if(currentLine.text.length() > 0){
                            // A missing word start falls back to the line start, and a missing
                            // word end to the line length. An empty line selects nothing.
                            int scrollPos = findWordBoundary(currentLine, cursorCharIndex, false);
                            if(scrollPos == -1){
                                scrollPos = 0;
                            }
                            int scrollPos3 = findWordBoundary(currentLine, cursorCharIndex, true);
                            if(scrollPos3 == -1){
                                extendSelectionTo(cursorLine, scrollPos, cursorLine, currentLine.text.length());
                            } else {
                                extendSelectionTo(cursorLine, scrollPos, cursorLine, scrollPos3);
                            }
                            setSelectModeProc(true);
                            if(altSelectMode){
                                altSelectMode = false;
                                refreshSelection();
                            }
                            notifySelectionActive();
                        }
                        break;
                    case 4:
                            prepareAction();
                            pointerId = 1;
                            selectionActive = false;
                            updateScrollOffsets();
                            // Only the bitmap area at the current scroll offset is repainted.
                            postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
                            if(selectMode){
                                selectMode = false;
                                prepareAction();
                            }
                            if(altSelectMode){
                                altSelectMode = false;
                                refreshSelection();
                            }
                            notifySelectionActive();
                        break;
                    }
                } else {
                    // After a gap longer than 500 ms, the count restarts. In select mode,
                    // lastMoveTime is set to 0 so the next release is not counted as a repeat.
                    restartInput();
                    pointerId = 1;
                    if(selectMode){
                        lastMoveTime = 0;
                    } else {
                        lastMoveTime = t;
                    }
                }
            }
            break;
		default:
			// Releasing Ctrl or Function ends their held state at once, unlike Alt and Shift,
			// which may stay one-shot.
			if (keyCode == KeyEventCompat.KEYCODE_CTRL_LEFT || keyCode == KeyEventCompat.KEYCODE_CTRL_RIGHT) {
				isComposing = false;
            } else if (keyCode == KeyEventCompat.KEYCODE_FUNCTION) {
                ctrlSticky = false;
            } else if (KeyEvent.isModifierKey(keyCode) && event.getRepeatCount() == 0){
				switch (keyCode){
				case KeyEvent.KEYCODE_ALT_LEFT:
				case KeyEvent.KEYCODE_ALT_RIGHT:
					// autoScrolling is cleared by every key down, so it is still true here only if
					// Alt was pressed and released alone. In that case the one-shot Alt is kept
					// for the next key. If another key came in between, Alt acted as a held key
					// and is dropped on release.
					if (!altLocked && altSticky && !autoScrolling) {
						altSticky = false;
						refreshSelection();
                    }
					break;
				case KeyEvent.KEYCODE_SHIFT_LEFT:
				case KeyEvent.KEYCODE_SHIFT_RIGHT:
					if (!altLocked2 && altSelectMode && !autoScrolling) {
						altSelectMode = false;
						refreshSelection();
					}
					break;
				case KeyEvent.KEYCODE_SYM:
					flagY = false;
					break;
				}
			}
            break;
		}
		return super.onKeyUp(keyCode, event);
	}
    protected int descent;
    protected int pendingScrollX;
    protected int lastLayoutWidth;
    protected boolean selectAll;
    protected boolean dragMode;
    protected int fadingEdgeLength;
    protected boolean needsRelayout;
    protected boolean measured;
    protected boolean movingCaret;
    protected int savedScrollY;
    protected int scrollStartY;
    protected boolean hasFocus;
    protected boolean needsRedraw;
    protected boolean selectCursorPointerEnabled;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            layoutThreshold = scrollView.viewHeight;
            pendingScrollX = scrollView.viewWidth;
            // A width of 0 means the scroll view has not been sized yet. Fall back to the default
            // measure and skip text layout.
            if (pendingScrollX == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // Usable text width. Example: viewWidth 480, left margin 8, right margin 12 gives
                // 460.
                contentWidth = scrollView.viewWidth - defaultPadding - rightMargin;
                // A full relayout happens only when there is no bitmap yet, a relayout was
                // requested, or the usable width changed. Otherwise the cached contentHeight is
                // reused.
                if (textBitmap == null || needsRelayout || lastLayoutWidth != contentWidth) {
                    needsRelayout = false;
                    initScreenBitmap();
                    lastLayoutWidth = contentWidth;
                    int size = lines.size();
                    contentHeight = minScrollY + bottomMargin;
                    int lineCountTotal = 0;
                    for (int i = 0; i < size; i++) {
                        TextLine line = lines.get(i);
                        layoutLine(line, textPaint, contentWidth, 0, true, i == cursorLine && caretVisible2, false);
                        lineCountTotal += countLineStarts(line);
                        // Per-line caches are dropped once the row count is taken, so this pass
                        // does not keep them for every line.
                        line.spanRows = null;
                        line.charWidths = null;
                    }
                    // An empty list still reserves one line. Example: margins 10 and 10,
                    // lineHeight 14 gives 34. Three rows would give 20 + 3 * 14 = 62.
                    if (size == 0) {
                        contentHeight += lineHeight;
                    } else {
                        contentHeight += lineCountTotal * lineHeight;
                    }
                    measured = true;
                    scrollView.scrollTo(0, 0);
                    cursorX = 0;
                    cursorY = minScrollY;
                    topPadding = 0;
                    firstVisibleLine = 0;
                    firstVisibleRow = 0;
                    lastVisibleLine = 0;
                    lastVisibleRow = 0;
                    lastScrollY = 0;
                }
                // The view is never shorter than the viewport.
                int desiredHeight = contentHeight > layoutThreshold ? contentHeight : layoutThreshold;
                // After a full relayout, cursor placement and onDismissLoading wait until the view
                // really has the new height, or the content fits the viewport. Otherwise
                // onSizeChanged finishes this step once the size lands.
                if (measured) {
                    if (contentHeight <= layoutThreshold || contentHeight == getHeight()) {
                        measured = false;
                        scrollView.scrollTo(0, 0);
                        cursorY = minScrollY;
                        topPadding = 0;
                        applyCursorMove(0, 0, cursorLine, cursorCharIndex, true);
                        callback.onDismissLoading();
                    }
                } else if (movingCaret) {
                    scrollTo(0, 0);
                } else {
                    // Caret scrolling is deferred to onPreDraw, which waits until the new height
                    // is applied.
                    pendingScrollCheck = true;
                }
                setMeasuredDimension(pendingScrollX, desiredHeight);
            }
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
        }
    }

    @Override
    public boolean onPreDraw() {
        try {
            int viewHeight = scrollView.getHeight();
            int scrollY = scrollView.getScrollY();
            // The viewport height changed since the last measure. Returning false cancels this
            // frame, and requestLayout runs onMeasure again with the new height.
            if (layoutThreshold > 0 && viewHeight > 0 && layoutThreshold != viewHeight) {
                dirty2 = true;
                resetCaretBlink();
                prepareAction();
                requestLayout();
                return false;
            }
            if (movingCaret) {
                movingCaret = false;
                int targetY = savedScrollY;
                // Clamp the restored scroll so the viewport never runs past the content. Example:
                // contentHeight 1000, viewport 400, savedScrollY 700 gives 1100 > 1000, so the
                // target becomes 1000 - 400 - bottomMargin.
                if (layoutThreshold > scrollStartY && layoutThreshold + targetY > contentHeight) {
                    targetY = (contentHeight - layoutThreshold) - bottomMargin;
                }
                scrollView.scrollTo(0, targetY);
                updateScrollOffsets();
            } else if (pendingScrollCheck) {
                // Act only once the measured height equals what onMeasure asked for: contentHeight
                // when it exceeds the viewport, else the viewport height.
                if ((contentHeight >= layoutThreshold && contentHeight == getHeight())
                        || (contentHeight < layoutThreshold && layoutThreshold == getHeight())) {
                    pendingScrollCheck = false;
                    extendingSelection = true;
                    dirty2 = true;
                    resetCaretBlink();
                    prepareAction();
                    // Scroll the caret into view only when the whole content fits, or the viewport
                    // holds at least one line plus the fading edge. Otherwise just align the
                    // scroll with cursorY.
                    if (layoutThreshold >= contentHeight || layoutThreshold >= lineHeight + scrollView.getVerticalFadingEdgeLength()) {
                        int[] cursorPos = toLinePosition(currentLine, cursorCharIndex);
                        if (scrollCursorIntoView(cursorLine, cursorPos[0], cursorCharIndex, cursorY, true)) {
                            dirty2 = true;
                            resetCaretBlink();
                            prepareAction();
                            showHandles();
                            // onTouchEvent clears extendingSelection. While it stays set, the
                            // check is repeated on the next pre-draw.
                            if (extendingSelection) {
                                pendingScrollCheck = true;
                            }
                            updateScrollOffsets();
                        }
                    } else if (scrollView.getScrollY() != cursorY) {
                        scrollView.scrollTo(0, cursorY);
                    }
                }
            } else if (lastScrollY != scrollY) {
                dirty2 = true;
                resetCaretBlink();
                prepareAction();
                showHandles();
                // While a selection is being extended, this frame is dropped and the check runs
                // again on the next pre-draw.
                if (extendingSelection) {
                    pendingScrollCheck = true;
                    updateScrollOffsets();
                    return false;
                }
                updateScrollOffsets();
            } else if (dirty) {
                updateScrollOffsets();
            }
            return true;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
            // Return true after a failure so the frame is still drawn.
            return true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            prepareAction();
            if (!needsRelayout) {
                // Finishes the step onMeasure deferred until the new height was applied.
                if (measured) {
                    measured = false;
                    applyCursorMove(0, 0, cursorLine, cursorCharIndex, true);
                    callback.onDismissLoading();
                } else if (!movingCaret) {
                    int viewHeight = scrollView.getHeight();
                    // The caret is scrolled into view when the content fits or reaches past the
                    // viewport bottom.
                    if (contentHeight <= viewHeight || contentHeight >= viewHeight + scrollView.getScrollY()) {
                        int[] cursorPos = toLinePosition(currentLine, cursorCharIndex);
                        scrollCursorIntoView(cursorLine, cursorPos[0], cursorCharIndex, cursorY, true);
                    }
                }
            }
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Any touch cancels a pending caret-scroll follow-up from onPreDraw.
        pendingScrollCheck = false;
        extendingSelection = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lineOffset = x;
                lineCount = y;
                hasPendingDrag = false;
                // More than 500 ms since the last counted tap means this press cannot continue a
                // multi-tap.
                if (SystemClock.uptimeMillis() - lastTapTime > 500L) {
                    resetSearchState();
                }
                if (caretVisible2 || dragMode) {
                    // Keep the parent scroll view from taking the gesture over while caretVisible2
                    // or dragMode is set.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // performLongClick sets this flag, so the release that ends a long press is
                // consumed. It does not also move the cursor.
                if (hasPendingDrag) {
                    hasPendingDrag = false;
                    return true;
                }
                if (caretVisible2) {
                    // Move the composing cursor to the tapped character
                    if (composingText != null && composingText.length() > 0) {
                        int[] cursorPos = getCursorAt(x, y);
                        // Only taps inside the composing span on the cursor line count. Here
                        // cursorPos[0] is the line and cursorPos[2] the character index.
                        if (cursorPos != null && cursorLine == cursorPos[0] && baseIndex <= cursorPos[2] && composeEnd >= cursorPos[2]) {
                            int cursorIndex = cursorPos[2] - baseIndex;
                            // The selection is reported first as -1,-1 and then at the tapped
                            // offset, with the composing span 0..length. A tap on the last
                            // composing character or past it lands one earlier. Example: length 5,
                            // index 4 gives 3 and index 5 gives 4.
                            cursorState.inputMethodManager.updateSelection(this, -1, -1, 0, composingText.length());
                            if (cursorIndex < composingText.length() - 1) {
                                cursorState.inputMethodManager.updateSelection(this, cursorIndex, cursorIndex, 0, composingText.length());
                            } else {
                                cursorState.inputMethodManager.updateSelection(this, cursorIndex - 1, cursorIndex - 1, 0, composingText.length());
                            }
                        }
                    }
                    break;
                }
                // Ignore the release when the finger moved away from the press point
                if (dragMode && (lineOffset > x + 10 || lineOffset < x - 10 || lineCount > y + 10 || lineCount < y - 10)) {
                    break;
                }
                // The first tap on a selection only arms dragPending. The next tap moves the
                // selected text to the tapped position.
                if (hasSelection) {
                    if (!dragPending) {
                        dragPending = true;
                        break;
                    }
                    // The text is read before the anchor is cleared, so moveSelection gets both
                    // the old range and the target.
                    String selectedText = getTextBetween(selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex, true);
                    hasSelection = false;
                    prepareAction();
                    int[] cursorPos = getCursorAt(x, y);
                    if (cursorPos != null) {
                        moveSelection(selectStartLineNo, selectStartCharIndex, selectEndLineNo, selectEndCharIndex,
                                cursorPos[0], cursorPos[2], -1, -1, selectedText, true, true);
                        break;
                    }
                }
                hasSelection = false;
                long now = SystemClock.uptimeMillis();
                // A tap within 500 ms of the previous one counts as a repeat. lastTapTime is
                // renewed on every tap, so the window runs from the latest tap.
                if (now - lastTapTime <= 500L) {
                    // Repeated taps: 2 selects a word, 3 selects the line, 4 clears the selection
                    tapCount++;
                    lastTapTime = now;
                    int[] cursorPos = getCursorAt(x, y);
                    if (cursorPos != null) {
                        switch (tapCount) {
                            case 2:
                                if (cursorPos[0] == tapLine) {
                                    // A start of -1 is read as the line start. An end of -1 is
                                    // read as the tapped index.
                                    int wordStart = findWordBoundary(currentLine, cursorPos[2], false);
                                    if (wordStart == -1) {
                                        wordStart = 0;
                                    }
                                    int wordEnd = findWordBoundary(currentLine, cursorPos[2], true);
                                    // The repeat acts only on the same line and the same word
                                    // bounds as anchorOffset and anchorLine. Otherwise the search
                                    // state is reset.
                                    if (wordStart == anchorOffset && wordEnd == anchorLine) {
                                        // Equal bounds mean no word, so nothing is selected.
                                        if (wordStart != wordEnd) {
                                            if (wordEnd == -1) {
                                                extendSelectionTo(tapLine, wordStart, tapLine, cursorPos[2]);
                                            } else {
                                                extendSelectionTo(tapLine, wordStart, tapLine, wordEnd);
                                            }
                                            selectAll = true;
                                            setSelectModeProc(true);
                                            if (altSelectMode) {
                                                altSelectMode = false;
                                                refreshSelection();
                                            }
                                            notifySelectionActive();
                                        }
                                        break;
                                    }
                                    resetSearchState();
                                    break;
                                }
                                resetSearchState();
                                break;
                            case 3:
                                if (cursorPos[0] == tapLine) {
                                    int wordStart = findWordBoundary(currentLine, cursorPos[2], false);
                                    if (wordStart == -1) {
                                        wordStart = 0;
                                    }
                                    int wordEnd = findWordBoundary(currentLine, cursorPos[2], true);
                                    if (wordStart == anchorOffset && wordEnd == anchorLine) {
                                        // Line selection ends at the start of the next line, so it
                                        // includes the line break. On the last line it ends at the
                                        // text end.
                                        if (tapLine < lines.size() - 1) {
                                            extendSelectionTo(tapLine, 0, tapLine + 1, 0);
                                        } else {
                                            extendSelectionTo(tapLine, 0, tapLine, currentLine.text.length());
                                        }
                                        selectAll = true;
                                        setSelectModeProc(true);
                                        break;
                                    }
                                    resetSearchState();
                                    break;
                                }
                                resetSearchState();
                                break;
                            case 4:
                                prepareAction();
                                // With tapCount back at 1, the next quick tap counts as a double
                                // tap again.
                                tapCount = 1;
                                selectionActive = false;
                                updateScrollOffsets();
                                // Repaint the visible band from scrollY to scrollY plus the bitmap
                                // height. textBitmap must already exist, which onMeasure ensures.
                                postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
                                if (selectMode) {
                                    selectMode = false;
                                    notifySelectionChanged();
                                    prepareAction();
                                }
                                if (altSelectMode) {
                                    altSelectMode = false;
                                    refreshSelection();
                                }
                                notifySelectionActive();
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
                // A plain tap cancels an armed drag without moving the cursor.
                if (dragPending) {
                    dragPending = false;
                    break;
                }
                resetSearchState();
                if (altSelectMode) {
                    int[] cursorPos = getCursorAt(x, y);
                    if (cursorPos != null) {
                        // In altSelectMode the first tap starts a selection at the cursor and
                        // later taps move its end. A tap on the start itself collapses the
                        // selection there.
                        if (isSelectionActive()) {
                            if (selectStartLineNo == cursorPos[0] && selectStartCharIndex == cursorPos[2]) {
                                selectionActive = false;
                                if (cursorLine != cursorPos[0]) {
                                    cursorLine = cursorPos[0];
                                    currentLine = lines.get(cursorLine);
                                }
                                cursorCharIndex = cursorPos[2];
                                cursorX = cursorPos[3];
                                cursorY = cursorPos[4];
                                cursorY2 = cursorPos[5];
                                updateScrollOffsets();
                                postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
                                notifyCursorChanged();
                                notifySelectionActive();
                                break;
                            }
                            extendSelectionTo(selectStartLineNo, selectStartCharIndex, cursorPos[0], cursorPos[2]);
                            break;
                        }
                        selectionActive = true;
                        extendSelectionTo(cursorLine, cursorCharIndex, cursorPos[0], cursorPos[2]);
                        break;
                    }
                }
                lastTapTime = now;
                tapCount = 1;
                redrawView();
                // The anchor is cleared except in selectMode without selectAll.
                if (!selectMode || (selectMode && selectAll)) {
                    prepareAction();
                }
                onTouchDrag(x, y);
                if (selectMode && !selectAll) {
                    // Zeroing lastTapTime keeps the next tap from counting as a repeat in this
                    // mode.
                    lastTapTime = 0L;
                }
                updateScrollOffsets();
                postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
                break;
            default:
                break;
        }
        // Every event except the consumed long-press release reaches super.onTouchEvent, which the
        // platform's long-click detection relies on.
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (errorHandler != null) {
                // The blink timer runs only while the window has focus.
                errorHandler.start();
                if (isFocused()) {
                    // Restart the blink phase so the caret shows at once.
                    blinkBaseTime = SystemClock.uptimeMillis();
                    resetCaretBlink();
                }
            }
            if (needsRedraw) {
                redrawView();
                needsRedraw = false;
            }
        } else if (errorHandler != null) {
            errorHandler.stop();
        }
    }

    public void selectAll() {
        try {
            prepareAction();
            selectionActive = true;
            // The anchor goes to the document start. Its screen position is set to 0,0.
            selectStartLineNo = 0;
            selectStartCharIndex = 0;
            selectStartX = 0;
            selectStartY = 0;
            hasSelection = false;
            int lastLineIndex = lines.size() - 1;
            // Relies on lines never being empty.
            TextLine lastLine = lines.get(lastLineIndex);
            int[] cursorPos = toLinePosition(currentLine, cursorCharIndex);
            // Move cursorY down by the rows from the cursor row to the last row of the last line.
            cursorY += lineHeight * getOffsetBetween(cursorLine, cursorPos[0], lastLineIndex, countLineStarts(lastLine) - 1);
            if (cursorLine != lastLineIndex) {
                cursorLine = lastLineIndex;
                currentLine = lastLine;
            }
            cursorCharIndex = currentLine.text.length();
            selectEndLineNo = cursorLine;
            selectEndCharIndex = cursorCharIndex;
            cursorPos = toLinePosition(currentLine, cursorCharIndex);
            caretColumn = cursorCharIndex;
            caretX = cursorX;
            int[] extent = getRowExtent(currentLine, cursorPos[0], cursorPos[1]);
            cursorX = extent[0];
            caretX = cursorX;
            cursorY2 = extent[1];
            scrollCursorIntoView(cursorLine, cursorPos[0], cursorCharIndex, cursorY, true);
            notifySelectionActive();
            resetCaretBlink();
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.sendErrorMessage(e);
        }
    }

    @Override
    public boolean performLongClick() {
        // These branches always return true, so no default long-click handling runs.
        // hasPendingDrag consumes the release that follows.
        if (isSelectionActive()) {
            if (!hasSelection) {
                if (selectMode) {
                    selectMode = false;
                    if (!selectAll) {
                        notifySelectionChanged();
                    }
                    selectAll = false;
                    prepareAction();
                    hasSelection = true;
                    dragPending = false;
                    // The x coordinate includes the left margin, as a touch position would.
                    onTouchDrag(cursorX + defaultPadding, cursorY);
                } else {
                    prepareAction();
                    if (selectCursorPointerEnabled) {
                        selectAll = true;
                        setSelectModeProc(true);
                    }
                }
            } else {
                hasSelection = false;
                prepareAction();
                if (selectCursorPointerEnabled) {
                    selectAll = true;
                    setSelectModeProc(true);
                }
            }
            hasPendingDrag = true;
            return true;
        }
        if (!caretVisible2) {
            if (selectCursorPointerEnabled) {
                int wordStart = findWordBoundary(currentLine, cursorCharIndex, false);
                if (wordStart == -1) {
                    wordStart = 0;
                }
                int wordEnd = findWordBoundary(currentLine, cursorCharIndex, true);
                // With no word under the cursor nothing is selected, but select mode is still
                // entered.
                if (wordStart != wordEnd) {
                    if (wordEnd == -1) {
                        extendSelectionTo(cursorLine, wordStart, cursorLine, cursorCharIndex);
                    } else {
                        extendSelectionTo(cursorLine, wordStart, cursorLine, wordEnd);
                    }
                }
                if (selectMode) {
                    selectMode = false;
                    if (!selectAll) {
                        notifySelectionChanged();
                    }
                }
                selectAll = true;
                setSelectModeProc(true);
                if (altSelectMode) {
                    altSelectMode = false;
                    refreshSelection();
                }
                notifySelectionActive();
            }
            hasPendingDrag = true;
            return true;
        }
        // Default handling applies only while caretVisible2 is set and no selection is active.
        return super.performLongClick();
    }

    @Override
    public boolean showContextMenu() {
        // Always false, so no context menu is shown.
        return false;
    }

    protected void setAssignedSearchKeyToSearchFunction(boolean value) {
        readOnly = value;
    }

    protected void setBackColor(long value) {
        backColor = value;
        // value holds ARGB in its low 32 bits. Example: -16777216L gives alpha 255 and red, green,
        // blue 0. -1L gives 255 for all four.
        setBackgroundColor(Color.argb((int) ((value >> 24) & 0xFF), (int) ((value >> 16) & 0xFF), (int) ((value >> 8) & 0xFF), (int) (value & 0xFF)));
    }

    protected void setBottomMarginSize(int value) {
        bottomMargin = value;
        // fadingEdgeLength comes from setScrollV and stays 0 until then. Example: max(12, 8) gives
        // 12.
        baseWidth = Math.max(fadingEdgeLength, bottomMargin);
    }

    protected void setCursorCharIndex(int value) {
        cursorCharIndex = value;
        // Reads currentLine, so call setCursorLineNo first when the line changes. caretColumn and
        // caretX keep the column for vertical moves.
        int[] cursorPos = toLinePosition(currentLine, cursorCharIndex);
        int[] extent = getRowExtent(currentLine, cursorPos[0], cursorPos[1]);
        cursorX = extent[0];
        cursorY2 = extent[1];
        caretColumn = value;
        caretX = cursorX;
    }

    protected void setCursorColor(long value) {
        cursorColor = value;
        cursorPaint.setARGB((int) ((value >> 24) & 0xFF), (int) ((value >> 16) & 0xFF), (int) ((value >> 8) & 0xFF), (int) (value & 0xFF));
    }

    protected void setCursorLineBackColor(long value) {
        cursorLineBackColor = value;
        backgroundPaint2.setARGB((int) ((value >> 24) & 0xFF), (int) ((value >> 16) & 0xFF), (int) ((value >> 8) & 0xFF), (int) (value & 0xFF));
    }

    protected void setCursorLineNo(int value) {
        cursorLine = value;
        currentLine = lines.get(cursorLine);
    }

    protected void setCursorLineNos(int[] cursorPos) {
        // cursorPos holds line [0], character index [2], x [3], y [4] and cursorY2 [5]. The
        // selection end follows the cursor.
        currentLine = lines.get(cursorPos[0]);
        selectEndLineNo = cursorLine = cursorPos[0];
        selectEndCharIndex = cursorCharIndex = cursorPos[2];
        cursorX = cursorPos[3];
        cursorY = cursorPos[4];
        cursorY2 = cursorPos[5];
    }

    protected void setEditCommandNo(int value) {
        editCommandNo = value;
    }

    protected void setEditCommandNoWhenSave(int value) {
        editCommandNoWhenSave = value;
    }

    protected void setEnabledSearchKey(boolean value) {
        autoScroll = value;
    }

    protected void setFileId(String value) {
        fileId = value;
    }

    protected void setFontNo(int value) {
        fontNo = value;
    }

    protected void setFontPath(String value) {
        fontPath = value;
    }

    protected void setFontSize(int value) {
        fontSize = value;
        // Sizes are in density-independent units. Example: 18 at density 2.0 gives 36 px.
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(value * density);
        selectedTextPaint.setTextSize(value * density);
        tabPaint.setTextSize(value * density);
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        // Example: top -33 and descent 9 give lineHeight 42. lineGap is not part of it.
        lineHeight = -metrics.top + metrics.descent;
        ascent = -metrics.top;
        descent = metrics.descent;
        // Width of a full-width character, with "M" below as the narrow cell width.
        wideCharWidth = textPaint.measureText("あ");
        cellWidth = textPaint.measureText("M");
        // Cursor and mark bitmaps depend on the new metrics, so they are rebuilt after them.
        makeLineBreakBitmap();
        makeWideSpaceBitmap();
    }

    public void setKeywordDistinguish(boolean value) {
        hasFocus = value;
    }

    public void setKeywordUsingRegex(boolean value) {
        hasChanges = value;
    }

    protected void setLeftMarginSize(int value) {
        defaultPadding = value;
    }

    protected void setLineBreakChar(String value) {
        fontFamily = value;
    }

    protected void setLineBreakColor(long value) {
        lineBreakColor = value;
    }

    protected void setOpenedLaunchIme(boolean value) {
        hasLongPressed = value;
    }

    public void setReplaceText(String value) {
        replaceText = value;
    }

    protected void setRightMarginSize(int value) {
        rightMargin = value;
    }

    /**
     * Must run before measuring, since onMeasure and onPreDraw read scrollView.
     */
    protected void setScrollV(TextEditScrollView view) {
        scrollView = view;
        scrollView.setFillViewport(true);
        int scrollbarWidth = scrollView.getVerticalScrollbarWidth();
        // Keep text clear of the scrollbar. Example: scrollbar width 10 and right margin 5 give
        // 12.
        if (rightMargin <= scrollbarWidth) {
            rightMargin = scrollbarWidth + 2;
            contentWidth = scrollView.viewWidth - defaultPadding - rightMargin;
        }
        fadingEdgeLength = scrollView.getVerticalFadingEdgeLength();
    }

    public void setSearchKeyword(String value) {
        searchKeyword = value;
    }

    public void setSelectEndCharIndex(int value) {
        selectEndCharIndex = value;
    }

    public void setSelectEndLineNo(int value) {
        selectEndLineNo = value;
    }

    public void setSelectMode(boolean value) {
        selectAll = false;
        setSelectModeProc(value);
    }

    public void setSelectModeForInside(boolean value) {
        selectAll = value;
    }

    /**
     * True in dragMode, where the scroll view does not take a drag on the text over. No code sets
     * dragMode, so this is false.
     */
    public boolean isDragMoveLocked() {
        return dragMode;
    }

    protected void setSelectModeProc(boolean value) {
        selectMode = value;
        hasSelection = false;
        prepareAction();
        if (value) {
            if (!selectionActive) {
                selectionActive = true;
                selectStartLineNo = cursorLine;
                selectStartCharIndex = cursorCharIndex;
                selectStartX = cursorX;
                selectStartY = cursorY;
                selectEndLineNo = cursorLine;
                selectEndCharIndex = cursorCharIndex;
                caretVisible = true;
            } else {
                // caretVisible is false when the anchor lies after the cursor.
                if (comparePosition(selectStartLineNo, selectStartCharIndex, cursorLine, cursorCharIndex) > 0) {
                    caretVisible = false;
                } else {
                    caretVisible = true;
                }
                // Recompute the selection start position when it is not known yet
                if (selectStartY < 0) {
                    TextLine line;
                    if (selectStartLineNo == cursorLine) {
                        line = currentLine;
                    } else {
                        line = lines.get(selectStartLineNo);
                    }
                    int[] cursorPos = toLinePosition(line, selectStartCharIndex);
                    selectStartX = getRowExtent(line, cursorPos[0], cursorPos[1])[0];
                    // Row distance from the top visible position to the anchor row, turned into
                    // pixels below.
                    int rowCount = getOffsetBetween(firstVisibleLine, firstVisibleRow, selectStartLineNo, cursorPos[0]);
                    int scrollY = scrollView.getScrollY();
                    selectStartY = scrollY + topPadding + rowCount * lineHeight;
                    // While scrolled into the top margin, shift by the rest. Example: scrollY 0
                    // and minScrollY 10 add 10.
                    if (scrollY < minScrollY) {
                        selectStartY += minScrollY - scrollY;
                    }
                }
            }
            endHandle.onSelectionValid();
            cursorController.onSelectionValid();
        }
    }

    public void setSelectStartCharIndex(int value) {
        selectStartCharIndex = value;
        int scrollY = scrollView.getScrollY();
        // Reads selectStartLineNo, so call setSelectStartLineNo first.
        TextLine line = lines.get(selectStartLineNo);
        int[] cursorPos = toLinePosition(line, selectStartCharIndex);
        selectStartX = getRowExtent(line, cursorPos[0], cursorPos[1])[0];
        int rowCount = getOffsetBetween(firstVisibleLine, firstVisibleRow, selectStartLineNo, cursorPos[0]);
        selectStartY = scrollY + topPadding + rowCount * lineHeight;
        if (scrollY < minScrollY) {
            selectStartY += minScrollY - scrollY;
        }
    }

    public void setSelectStartLineNo(int value) {
        selectStartLineNo = value;
    }

    protected void setSelectedBackColor(long value) {
        selectedBackColor = value;
    }

    protected void setSelectedTextColor(long value) {
        selectedTextColor = value;
        selectedTextPaint.setARGB((int) ((value >> 24) & 0xFF), (int) ((value >> 16) & 0xFF), (int) ((value >> 8) & 0xFF), (int) (value & 0xFF));
    }

    protected void setTabColor(long value) {
        tabColor = value;
        tabPaint.setARGB((int) ((value >> 24) & 0xFF), (int) ((value >> 16) & 0xFF), (int) ((value >> 8) & 0xFF), (int) (value & 0xFF));
    }

    protected void setTabIndentSize(int value) {
        tabIndentSize = value;
    }

    public void setText(String value) {
        // A null value throws at value.length().
        lines.clear();
        contentHeight = lineHeight + minScrollY + bottomMargin;
        cursorLine = 0;
        cursorCharIndex = 0;
        cursorX = 0;
        cursorY2 = 0;
        cursorY = minScrollY;
        firstVisibleLine = 0;
        topPadding = 0;
        firstVisibleRow = 0;
        lastVisibleLine = 0;
        lastVisibleRow = 0;
        selectionActive = false;
        selectMode = false;
        selectAll = false;
        caretColumn = cursorCharIndex;
        caretX = cursorX;
        hasSelection = false;
        if (value.length() > 0) {
            // lines is never left empty. Empty text still gets one empty line, so lines.get(0)
            // below always works.
            lines.add(new TextLine());
            insertText(0, 0, value, true, true);
            dirty = true;
            scrollView.scrollTo(0, 0);
        } else {
            TextLine line = new TextLine();
            lines.add(line);
            scrollView.scrollTo(0, 0);
        }
        notifyCursorChanged();
        currentLine = lines.get(0);
        if (scrollView.viewWidth == 0) {
            // Width unknown yet, so force a full relayout in onMeasure once it is known.
            needsRelayout = true;
        }
        requestLayout();
    }

    protected void setTextColor(long value) {
        textColor = value;
        textPaint.setARGB((int) ((value >> 24) & 0xFF), (int) ((value >> 16) & 0xFF), (int) ((value >> 8) & 0xFF), (int) (value & 0xFF));
    }

    protected void setTextEditViewEventListener(TextEditViewEventListener listener) {
        callback = listener;
    }

    protected void setTextEditorShortcutKeyValues(HashMap values) {
        shortcutKeyValues = values;
    }

    protected void setTextSelected(boolean value) {
        // Repaint only when the state really changes.
        if (selectionActive != value) {
            selectionActive = value;
            updateScrollOffsets();
            postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
        }
    }

    protected void setTopMarginSize(int value) {
        minScrollY = value;
        // Same rule as the bottom margin: the larger of the fading edge and the margin.
        baseScrollY = Math.max(fadingEdgeLength, minScrollY);
    }
}
