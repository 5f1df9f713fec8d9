package com.veltebex.android.neomemofree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import com.veltebex.android.util.ErrorFormatter;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;

public class TextEditView extends View implements ViewTreeObserver.OnPreDrawListener{

	protected Bitmap textBitmap;
	protected Canvas textCanvas;
	protected Bitmap overlayBitmap;
	protected Bitmap markerBitmap;
	// Base time for the caret blinking.
	protected long blinkBaseTime;
	protected TextEditScrollView scrollView;
	public ScrollRefreshHandler blinkHandler;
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
	protected long backgroundColor = -1L;
	protected long selectedTextColor = -1L;
	protected long selectionColor = -13474561L;
	protected long cursorColor = -65536L;
	protected long lineHighlightColor = -1510658L;
	protected long linkColor = -16776961L;
	// Number of spaces that make up one indent level.
	protected int tabStops = 4;
	protected int strokeWidth = 2;
	protected boolean wordWrap = true;
	protected boolean showLineBreaks = false;
	protected String defaultEncoding = StringTable.values[0];
	protected final String upArrowSymbol;
	protected final String leftArrowSymbol;
	protected int leftMargin;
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
	protected TextEditListener callback;
	protected int lineSpacing;
	protected String searchText;
	protected boolean dirty;
	protected ArrayList lines;
	private EditHistory editHistory;
	protected HashMap measureCache;
	protected int cursorLine;
	protected int cursorCharIndex;
	// First visible line and row, and the y offset at which they are drawn.
	protected int topLine;
	protected int topOffset;
	protected int topRow;
	protected int horizontalOffset;
	protected int visibleLineCount;
	protected int visibleRowCount;
	protected int caretColumn;
	protected float caretX;
	protected int cursorX;
	protected int cursorY;
	protected int selectStartLine;
	protected int selectStartCharIndex;
	protected int selectEndLine;
	protected int selectEndCharIndex;
	protected int selectStartX;
	protected int selectStartY;
	protected int selectEndX;
	protected int selectEndY;
	protected boolean selectionActive;
	protected int cursorPosition;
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
	protected HighlightRange[] highlights;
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
	protected int bottomPadding;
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
	protected boolean caseSensitive;
	protected String searchQuery;
	protected String replacementText;
	protected boolean regexEnabled;
	protected int searchResultIndex;
	protected EditorSettings settings;
	protected InputState inputState;
	protected int pendingAction;
	protected boolean restoring;
	protected boolean handlesVisible;
	protected boolean cursorDragging;
	protected boolean showCursor;
	protected boolean showHandles;
	protected TextEditInputConnection inputConnection;
	protected TextLine currentLine;
	protected StartHandleController startHandle;
	protected EndHandleController endHandle;
	protected CursorController cursorController;
	protected ClipboardManager clipboard;
	protected Paint paint;
	protected Paint clearPaint;
	protected Paint textPaint;
	protected Paint selectedTextPaint;
	protected Paint tabPaint;
	protected Paint fillPaint;
	protected Paint strokePaint;
	protected Paint highlightPaint;

	public TextEditView(Context context, AttributeSet set) {
		super(context, set);
		upArrowSymbol = "^";
		leftArrowSymbol = "<";
		leftMargin = 12;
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
		editHistory = new EditHistory();
		measureCache = new HashMap<>();
		cursorLine = 0;
		cursorCharIndex = 0;
		topLine = 0;
		topOffset = 0;
		topRow = 0;
		horizontalOffset = 0;
		visibleLineCount = 0;
		visibleRowCount = 0;
		caretColumn = 0;
		caretX = 0.0F;
		cursorX = 0;
		cursorY = 0;
		selectStartLine = 0;
		selectStartCharIndex = 0;
		selectEndLine = 0;
		selectEndCharIndex = 0;
		selectStartX = 0;
		selectStartY = 0;
		selectEndX = 0;
		selectEndY = 0;
		selectionActive = false;
		cursorPosition = 0;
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
		highlights = new HighlightRange[0];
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
		bottomPadding = 20;
		handleSize = 20;
		handleOffset = 8;
		handleX = 0;
		handleY = 0;
		// These start as copies of the defaults, 0 and 20.
		savedMinScrollY = minScrollY;
		savedBottomPadding = bottomPadding;
		scrollEnabled = true;
		layoutRequested = false;
		pendingScrollCheck = false;
		ignoreNextTouch = false;
		touchMoved = false;
		touchStartX = 0;
		touchStartY = 0;
		searchWrapped = false;
		caseSensitive = false;
		searchQuery = "";
		replacementText = "";
		regexEnabled = false;
		searchResultIndex = -1;
		settings = null;
		inputState = new InputState();
		pendingAction = -1;
		restoring = false;
		handlesVisible = false;
		cursorDragging = false;
		showCursor = true;
		showHandles = true;
		settings = new EditorSettings(context);
		inputConnection = new TextEditInputConnection(this);
		inputConnection.inputMethodManager.restartInput(this);
		currentLine = new TextLine();
		lines.add(currentLine);
		startHandle = new StartHandleController(this);
		endHandle = new EndHandleController(this);
		cursorController = new CursorController(this);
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
		fillPaint = new Paint(1);
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint = new Paint(1);
		strokePaint.setStyle(Paint.Style.FILL);
		strokePaint.setStrokeWidth(strokeWidth);
		highlightPaint = new Paint(1);
		highlightPaint.setStyle(Paint.Style.FILL);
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
	 * Each notify method does nothing while suppressNotifications is set or no callback is
	 * attached.
	 */
	protected void notifyCursorMoved(){
		
		if(!suppressNotifications && callback != null){
			callback.onCursorMoved();
		}
	}
	
	protected void notifyTextChanged(){
		
		if(!suppressNotifications && callback != null){
			callback.onTextChanged();
		}
	}
	
	protected void notifyLineChanged(){
		
		if(!suppressNotifications && callback != null){
			callback.onLineChanged();
		}
	}
	
	protected void notifyScrollChanged(){
		
		if(!suppressNotifications && callback != null){
			callback.onScrollChanged();
		}
	}
	
	protected void notifySelectionCleared(){
		
		if(!suppressNotifications && callback != null){
			callback.onSelectionCleared();
		}
	}
	
	protected void notifyCaretBlink(){
		
		if(!suppressNotifications && callback != null){
			callback.onCaretBlink();
		}
	}
	
	protected void notifyFocusGained(){
		
		if(!suppressNotifications && callback != null){
			callback.onFocusGained();
		}
	}
	
	protected void notifyFocusLost(){
		
		if(!suppressNotifications && callback != null){
			callback.onFocusLost();
		}
	}
	
	protected void notifyKeyPressed(){
		
		if(!suppressNotifications && callback != null){
			callback.onKeyPressed();
		}
	}
	
	protected void notifyKeyReleased(){
		
		if(!suppressNotifications && callback != null){
			callback.onKeyReleased();
		}
	}
	
	protected void notifyTouchDown(){
		
		if(!suppressNotifications && callback != null){
			callback.onTouchDown();
		}
	}
	
	protected void notifyTouchUp(){
		
		if(!suppressNotifications && callback != null){
			callback.onTouchUp();
		}
	}
	
	protected void notifyDragStarted(){
		
		if(!suppressNotifications && callback != null){
			callback.onDragStarted();
		}
	}
	
	protected void notifyDragEnded(){
		
		if(!suppressNotifications && callback != null){
			callback.onDragEnded();
		}
	}
	
	protected void notifyUndoAvailable(){
		
		if(!suppressNotifications && callback != null){
			callback.onUndoAvailable();
		}
	}
	
	protected void notifyRedoAvailable(){
		
		if(!suppressNotifications && callback != null){
			callback.onRedoAvailable();
		}
	}
	
	protected void notifyLongPress(){
		
		if(!suppressNotifications && callback != null){
			callback.onLongPress();
		}
	}
	
	protected void notifyStatusChanged(){
		
		if(!suppressNotifications && callback != null){
			callback.onStatusChanged();
		}
	}
	
	protected void notifyPasteAvailable(){
		
		if(!suppressNotifications && callback != null){
			callback.onPasteAvailable();
		}
	}
	
	protected void notifyCopyAvailable(){
		
		if(!suppressNotifications && callback != null){
			callback.onCopyAvailable();
		}
	}
	
	protected void notifyCutAvailable(){
		
		if(!suppressNotifications && callback != null){
			callback.onCutAvailable();
		}
	}
	
	protected void notifySearchRequested(){
		
		if(!suppressNotifications && callback != null){
			callback.onSearchRequested();
		}
	}
	
	protected void notifyMenuOpened(){
		
		if(!suppressNotifications && callback != null){
			callback.onMenuOpened();
		}
	}
	
	protected void notifyMenuClosed(){
		
		if(!suppressNotifications && callback != null){
			callback.onMenuClosed();
		}
	}
	
	protected void notifyInputStarted(){
		
		if(!suppressNotifications && callback != null){
			callback.onInputStarted();
		}
	}
	
	protected void notifyInputEnded(){
		
		if(!suppressNotifications && callback != null){
			callback.onInputEnded();
		}
	}
	
	/**
	 * Gives the number of wrapped rows in the line, one per lineStarts entry.
	 */
	protected int countLineStarts(TextLine line) {
		return line.lineStarts.length;
	}

	/**
	 * lineStarts holds the start index of each wrapped row, and the last row runs to the end of
	 * the text. Example: text of length 10 with lineStarts {0, 4, 8} gives rows of 4, 4 and 2.
	 * rowIndex must be inside lineStarts.
	 */
	protected int lineLength(TextLine line, int rowIndex) {
		if (rowIndex < line.lineStarts.length - 1) {
			return line.lineStarts[rowIndex + 1] - line.lineStarts[rowIndex];
		} else {
			return line.text.length() - line.lineStarts[rowIndex];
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
			// callback's onError receives them.
			Log.e("NeoMemo Free", ErrorFormatter.format(t));
			blinkHandler.stop();
			callback.onError(t);
		}

		return 0;
	}

	// For managing the timing of the cursor's blinking display.
	protected void resetCaretBlink() {
		// With blinking off, any pending blink is cancelled and none is scheduled.
		if (!blinkEnabled) {
			if (blinkHandler != null) {
				blinkHandler.removeCallbacks(blinkHandler);
			}
			return;
		}

		if (blinkHandler == null) {
			blinkHandler = new ScrollRefreshHandler(this);
		}
		
		// Dropping the pending post first keeps at most one blink queued from here. postAtTime
		// uses the SystemClock.uptimeMillis time base, so blinkBaseTime must be in that base. The
		// blink fires 500 ms after it, or at once if that moment has already passed.
		blinkHandler.removeCallbacks(blinkHandler);
		blinkHandler.postAtTime(blinkHandler, blinkBaseTime + 500L);
	}
	
	protected void resetSelection(int lineCount) {

		clearSelectionState();
		hasSelection = false;
		selectStartY = -1;
	}
	
	public void moveCursorTo(int lineIndex, int charIndex) {
		applyCursorMove(cursorLine, cursorCharIndex, lineIndex, charIndex, false);
	}
	
	public void extendSelectionTo(int anchorLineIndex, int anchorCharIndex, int startLineIndex, int startCharIndex) {
		
		try{
			
			selectionActive = true;
			dirty = true;
			resetCaretBlink();
			hasSelection = false;
			clearSelectionState();

			{
				// This block measures the row change from the old caret, so it must run before
				// cursorLine, currentLine and cursorCharIndex take their new values. Example:
				// landing 3 rows lower with lineHeight 14 adds 42 to cursorY.
				TextLine newTextLine = (TextLine) lines.get(startLineIndex);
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
	
			selectStartLine = anchorLineIndex;
			selectStartCharIndex = anchorCharIndex;
	
			int scrollY = scrollView.getScrollY();
			{
				TextLine anchorLine = (TextLine) lines.get(selectStartLine);
				int[] anchorPositions = toLinePosition(anchorLine, selectStartCharIndex);
				selectStartX = getRowExtent(anchorLine, anchorPositions[0],
						anchorPositions[1])[0];
	
				int offset = getOffsetBetween(topLine, topRow,
						selectStartLine, anchorPositions[0]);
				// This is the content y of the anchor row: rows below the top visible row times
				// lineHeight, plus topOffset and the current scroll.
				selectStartY = offset * lineHeight + (topOffset + scrollY);
	
				// While scrolled above minScrollY, the anchor is pushed down by the gap;
				// minScrollY 20 and scrollY 5 add 15.
				if (scrollY < minScrollY) {
					selectStartY += minScrollY - scrollY;
				}
			}
	
			selectEndLine = cursorLine;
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
				cursorPosition = cursorExtent[1];
				
				scrollCursorIntoView(cursorLine, cursorPositions[0], cursorCharIndex,
						cursorY, true);
			}
	
			notifyCursorChanged();
			
			refreshCaret();
			
			pendingScrollCheck = true;
			
		}catch(Throwable t){
			Log.e("NeoMemo Free", ErrorFormatter.format(t));
			blinkHandler.stop();
			callback.onError(t);
		}

	}
	
	// Selects from the start of the given row up to the start of the row that follows endRow.
	protected void moveCursorToLine(int startLineIndex, int startRow, int endLineIndex, int endRow, int rowOffset) {
		
		try{
			
			selectStartLine = startLineIndex;
			selectStartCharIndex = getLineStarts((TextLine) lines.get(startLineIndex))[startRow];
	
			int scrollY = scrollView.getScrollY();
			{
				TextLine anchorLine = (TextLine) lines.get(selectStartLine);
				int[] anchorPositions = toLinePosition(anchorLine, selectStartCharIndex);
				selectStartX = getRowExtent(anchorLine, anchorPositions[0],
						anchorPositions[1])[0];
	
				int offset = getOffsetBetween(topLine, topRow,
						selectStartLine, anchorPositions[0]);
				selectStartY = offset * lineHeight + (topOffset + scrollY);
	
				if (scrollY < minScrollY) {
					selectStartY += minScrollY - scrollY;
				}
			}
	
			{
				TextLine endLine = (TextLine) lines.get(endLineIndex);
				// Picks where the caret lands after the last selected row. It goes to the start of
				// the next wrapped row, else the start of the next line, else the end of the text
				// when endRow is the document's last row. endRow moves with it, so the offset
				// below counts up to the caret's row.
				if (endRow < countLineStarts(endLine) - 1) {
					cursorLine = endLineIndex;
					currentLine = endLine;
					cursorCharIndex = getLineStarts(endLine)[endRow + 1];
					cursorX = 0;
					cursorPosition = currentLine.positions[endRow + 1];
					endRow++;
				} else if (endLineIndex < lines.size() - 1) {
					cursorLine = endLineIndex + 1;
					currentLine = (TextLine) lines.get(cursorLine);
					cursorCharIndex = 0;
					cursorX = 0;
					cursorPosition = 0;
					endRow = 0;
				} else {
					cursorLine = endLineIndex;
					currentLine = endLine;
					cursorCharIndex = endLine.text.length();
					int[] endPositions = toLinePosition(endLine, endLine.text.length());
					int[] endExtent = getRowExtent(currentLine, endPositions[0],
							endPositions[1]);
					cursorX = endExtent[0];
					cursorPosition = endExtent[1];
				}
			}
	
			selectEndLine = cursorLine;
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
			blinkHandler.stop();
			callback.onError(t);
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

			TextLine firstLine = (TextLine) lines.get(startLineIndex);
			TextLine lastLine = (TextLine) lines.get(lastLineIndex);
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
									// Strips at most tabStops leading spaces and stops at the
									// first non-space. With tabStops 4, six spaces then "x" lose
									// four and "  x" loses two. A line of only spaces loses up to
									// four.
									for (int pos = 1; pos < textLength; pos++) {
										if (lineText.charAt(pos) != ' ') {
											cut = pos;
											break;
										}
										if (pos >= tabStops - 1) {
											cut = tabStops;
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
						TextLine middleLine = (TextLine) lines.get(lineIndex);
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
											if (pos >= tabStops - 1) {
												cut = tabStops;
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
										if (pos >= tabStops - 1) {
											cut = tabStops;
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
							currentLine = (TextLine) lines.get(result[0]);
							int[] newPositions = toLinePosition(currentLine, result[1]);
							int startRow = startPositions[0];
							TextLine newFirstLine = (TextLine) lines.get(startLineIndex);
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
				// It removes one tab, or up to tabStops leading spaces.
				if (startCharIndex == 0 && lastCharIndex - startCharIndex > 0) {
					switch (lineText.charAt(0)) {
						case '\t':
							replaceText(startLineIndex, 0, startLineIndex, 1, -1, -1, -1, -1, "", true, true);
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
									if (cut >= tabStops - 1) {
										cut = tabStops;
										break;
									}
									count = cut + 1;
									cut++;
								}
								replaceText(startLineIndex, 0, startLineIndex, cut, -1, -1, -1, -1, "", true, true);
								return;
							}
						default:
							break;
					}
				}
	
				// Nothing was removed, so the selection is widened to whole rows, from row 0
				// through the end row. The lines are then laid out again and redrawn.
				moveCursorToLine(startLineIndex, 0, startLineIndex, endPositions[0], endPositions[0]);
				relayoutLines();
				// Redraws only the window currently shown, from scrollY down one bitmap height.
				postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
				notifyCursorChanged();
				
			} else if (startLineIndex == lastLineIndex) {
				
				// Within one wrapped row, the selected characters are replaced by a single tab.
				if (startPositions[0] == endPositions[0]) {
					replaceText(startLineIndex, startCharIndex, startLineIndex, lastCharIndex, -1, -1, -1, -1, "\t", true, true);
				} else if (startPositions[0] == 0) {
				
					// A selection that starts in row 0 but spans rows gets a tab before the whole
					// line, and the caret goes to the line end.
					String lineText = firstLine.text;
					int[] result = replaceRange(startLineIndex, 0, startLineIndex, lineLen, "\t" + lineText, true, true);
					if(result != null){
						selectionActive = true;
						currentLine = (TextLine) lines.get(result[0]);
						int[] newPositions = toLinePosition(currentLine, currentLine.text.length());
						moveCursorToLine(startLineIndex, 0, startLineIndex, newPositions[0], scrollOffset);
						saveEdit(2, selectionActive, startLineIndex, 0, lastLineIndex, lineLen, result[4], result[5], result[0], result[1], lineText, "\t" + lineText);
						refreshCaret();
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
					TextLine middleLine = (TextLine) lines.get(lineIndex);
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
				currentLine = (TextLine) lines.get(result[0]);
				int[] newPositions = toLinePosition(currentLine, result[1]);
				moveCursorToLine(startLineIndex, startPositions[0], lastLineIndex, newPositions[0], scrollOffset);
				saveEdit(2, selectionActive, startLineIndex, 0, lastLineIndex, lineLen, result[4], result[5], result[0], result[1], previousText, buffer.toString());

				refreshCaret();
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
			blinkHandler.stop();
			callback.onError(t);
		}
	}
}
