package com.veltebex.android.neomemofree;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import com.veltebex.android.util.ErrorFormatter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A scrolling text editor view. The selection is an anchor (anchorLine3, selectStartCharIndex) and
 * an end (selectEndLineNo, selectEndCharIndex), and the end may come before the anchor, so readers
 * order them with comparePosition. On error, the edit methods log, stop errorHandler and call
 * callback.onError.
 */
public class TextEditView extends View implements ViewTreeObserver.OnPreDrawListener {
    protected Bitmap textBitmap;
    protected TextEditScrollView scrollView;
    public ScrollRefreshHandler errorHandler;
    protected float cellWidth;
    protected float wideCharWidth;
    protected int contentWidth;
    protected String fileId = "";
    protected Handler handler = new Handler();
    protected int fontSize = 18;
    protected int lineHeight = 14;
    /**
     * Colours are ARGB in 0xAARRGGBB form held in a long, so opaque values such as 0xff000000 need
     * no negative int literal.
     */
    protected long textColor = 0xff000000;
    protected long tabColor = 0xffaaaaaa;
    protected long backColor = 0xffffffff;
    protected long selectedTextColor = 0xffffffff;
    protected long selectedBackColor = 0xff3264ff;
    protected long cursorColor = 0xffff0000;
    protected long cursorLineBackColor = 0xffe8f2fe;
    protected long lineBreakColor = 0xff0000ff;
    protected int tabIndentSize = 4;
    /**
     * This holds the line-break string, not a font. getLineBreakChar returns it, and
     * getSelectedRangeInfo counts its length for each break.
     */
    protected String fontFamily = LineBreaks.lineBreaks[0];
    protected int contentHeight;
    protected boolean selectMode;
    protected boolean hasSelection;
    protected boolean dragPending;
    protected boolean caretVisible;
    protected TextEditViewEventListener callback;
    protected int fontNo;
    protected String fontPath;
    protected boolean dirty2;
    /**
     * One TextLine per line. currentLine is kept equal to lines.get(cursorLine), and every method
     * here that changes cursorLine reloads it.
     */
    protected ArrayList lines;
    protected HashMap shortcutKeyValues;
    // line No where the cursor is on
    protected int cursorLine;
    // char index of where the cursor is in the current line
    protected int cursorCharIndex;
    protected int anchorX;
    protected int topPadding;
    protected int anchorY;
    protected int anchorLine2;
    protected int anchorOffset2;
    protected int caretColumn;
    protected float caretX;
    protected int cursorX;
    protected int cursorY;
    // start line No where the selected range starts
    protected int anchorLine3;
    // char index of where the selected range starts
    protected int selectStartCharIndex;
    // end line No where the selected range ends
    protected int selectEndLineNo;
    // char index of where the selected range ends
    protected int selectEndCharIndex;
    /**
     * These hold the anchor's pixel position. A negative anchorY2 makes onTouchDrag recompute it
     * with getPixelPosition.
     */
    protected int anchorX2;
    protected int anchorY2;
    // is there selection range now
    protected boolean selectionActive;
    protected int cursorY2;
    protected int cursorRow;
    protected int anchorOffset;
    protected int anchorLine;
    protected long lastTapTime;
    protected int tapCount;
    protected long lastMoveTime;
    protected int moveCount;
    protected CharSequence composingText;
    protected boolean caretEnabled;
    protected boolean altLocked;
    protected boolean altSticky;
    protected boolean altLocked2;
    protected boolean ctrlSticky;
    protected boolean flagY;
    protected boolean altSelectMode;
    protected boolean autoScrolling;
    protected boolean isComposing;
    protected int minScrollY;
    protected int bottomMargin;
    protected int defaultPadding;
    protected int rightMargin;
    // keyword to find
    protected String searchKeyword;
    // string to replace for search keyword
    protected String replaceText;
    protected int editCommandNo;
    protected int editCommandNoWhenSave;
    protected boolean historyFull;
    protected TextEditInputConnection inputConnection;
    // point to the current line
    protected TextLine currentLine;
    protected SelectionHandleController startHandle;
    protected LeftHandleController endHandle;
    protected RightHandleController cursorController;

    public boolean moveCursorVertical(boolean withLeftCursor, boolean draggedMove, boolean isRightCursor) {
        dirty2 = true;
        resetCaretBlink();
        resetEditState();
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
                        anchorLine3 = cursorLine;
                        selectStartCharIndex = cursorCharIndex;
                        anchorX2 = cursorX;
                        anchorY2 = cursorY;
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
                    scrollCursorIntoView(cursorLine, newPosition[1], cursorCharIndex, cursorY, !selectionActive);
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
                    updateSelectionState();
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
                    if (comparePosition(anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex) > 0) {
                        int[] startPosition = toLinePosition((TextLine) lines.get(anchorLine3), selectStartCharIndex);
                        int[] cursorPosition = toLinePosition(currentLine, cursorCharIndex);
                        int lineOffset = getOffsetBetween(cursorLine, cursorPosition[0], anchorLine3, startPosition[0]);
                        int oldCursorY = cursorY;
                        cursorY = lineOffset * lineHeight + oldCursorY;
                        if (cursorLine != anchorLine3) {
                            cursorLine = anchorLine3;
                            currentLine = (TextLine) lines.get(cursorLine);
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
                        updateSelectionState();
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
                    anchorLine3 = cursorLine;
                    selectStartCharIndex = cursorCharIndex;
                    selectEndLineNo = cursorLine;
                    selectEndCharIndex = cursorCharIndex;
                    anchorX2 = cursorX;
                    anchorY2 = cursorY;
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
                    updateSelectionState();
                } else {
                    if (cursorLine != next[0]) {
                        cursorLine = next[0];
                        currentLine = (TextLine) lines.get(cursorLine);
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
                    updateSelectionState();
                }
            }
        } else {
            if ((draggedMove || altSelectMode || selectMode) && !selectionActive) {
                anchorLine3 = cursorLine;
                selectStartCharIndex = cursorCharIndex;
                anchorX2 = cursorX;
                anchorY2 = cursorY;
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
            updateCursorRegion();
            invalidate();
            notifyCursorChanged();
            updateSelectionState();
        }
        return true;
    }

    protected void resetSearchState() {
        // Clears the values recorded at the end of onTouchDrag, along with the tap count and time.
        cursorRow = -1;
        anchorOffset = -1;
        anchorLine = -1;
        tapCount = 0;
        lastTapTime = 0L;
    }

    protected boolean deleteAroundCursor(int leftCount, int rightCount) {
        try {
            if (selectMode) {
                selectMode = false;
                hideSelectionHandles();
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
                    placeCursorInternal(cursorLine, charIndex - leftCount, cursorLine, cursorCharIndex, -1, -1, -1, -1, false, true, true, false);
                } else if (charIndex > 0) {
                    placeCursorInternal(cursorLine, 0, cursorLine, cursorCharIndex, -1, -1, -1, -1, false, true, true, false);
                }
            }
            // This uses cursorCharIndex and currentLine as they stand after the left-hand call
            // above. The end is clamped to the line length.
            if (rightCount > 0) {
                if (rightCount - (currentLine.text.length() - cursorCharIndex) <= 0) {
                    placeCursorInternal(cursorLine, cursorCharIndex, cursorLine, cursorCharIndex + rightCount, -1, -1, -1, -1, false, true, true, false);
                } else {
                    placeCursorInternal(cursorLine, cursorCharIndex, cursorLine, currentLine.text.length(), -1, -1, -1, -1, false, true, true, false);
                }
            }
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.onError(e);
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
            resetEditState();
            hasSelection = false;
            if (isSelectionActive()) {
                placeCursorInternal(anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex, -1, -1, -1, -1, selectionActive, true, true, false);
                updateSelectionState();
            } else if (cursorCharIndex == 0) {
                if (cursorLine > 0) {
                    TextLine previousLine = (TextLine) lines.get(cursorLine - 1);
                    placeCursorInternal(cursorLine - 1, previousLine.text.length(), cursorLine, 0, -1, -1, -1, -1, false, true, true, false);
                }
            } else {
                placeCursorInternal(cursorLine, cursorCharIndex - 1, cursorLine, cursorCharIndex, -1, -1, -1, -1, false, true, true, false);
            }
            if (selectMode) {
                selectMode = false;
                hideSelectionHandles();
            }
            return true;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.onError(e);
            return false;
        }
    }

    protected void resetScrollPosition() {
        moveCount = 0;
        lastMoveTime = 0L;
        if (selectionActive) {
            selectionActive = false;
            updateSelectionState();
            updateCursorRegion();
            // Only the visible strip is redrawn, from scrollY down by the bitmap's height.
            postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
        }
    }

    protected boolean insertNewline(boolean withLeftCursor, boolean draggedMove, boolean isRightCursor) {
        try {
            dirty2 = true;
            resetCaretBlink();
            resetEditState();
            hasSelection = false;
            if (isSelectionActive()) {
                // With a selection, the range and "\n" go to placeCursor. Without one, "\n" goes
                // in at the cursor. The literal "\n" is used, not getLineBreakChar().
                placeCursor(anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex, -1, -1, -1, -1, "\n", true, true);
                updateSelectionState();
            } else {
                placeCursorAt(cursorLine, cursorCharIndex, -1, -1, -1, -1, "\n", false, true);
            }
            if (selectMode) {
                selectMode = false;
                hideSelectionHandles();
            }
            return true;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.onError(e);
            return false;
        }
    }

    /**
     * y is the row distance from (anchorX, anchorY) times lineHeight, plus scrollY and topPadding.
     * 3 rows, lineHeight 14, scrollY 200 and topPadding 5 give 247. Returns {x, y}, or null after
     * an error, which callers must check.
     */
    protected int[] getPixelPosition(int lineNo, int charIndex) {
        int[] position;
        try {
            TextLine line = (TextLine) lines.get(lineNo);
            int[] linePosition = toLinePosition(line, charIndex);
            position = new int[2];
            int lineOffset = getOffsetBetween(anchorX, anchorY, lineNo, linePosition[0]);
            int top = scrollView.getScrollY() + topPadding;
            position[1] = lineOffset * lineHeight + top;
            position[0] = getRowExtent(line, linePosition[0], linePosition[1])[0];
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.onError(e);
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
            resetEditState();
            hasSelection = false;
            if (isSelectionActive()) {
                // With a selection, the range goes to changeIndent instead of a tab being placed
                // at the cursor.
                changeIndent(anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex, draggedMove || altSelectMode);
                updateSelectionState();
            } else {
                placeCursorAt(cursorLine, cursorCharIndex, -1, -1, -1, -1, "\t", false, true);
            }
            notifyCursorChanged();
            if (selectMode) {
                selectMode = false;
                hideSelectionHandles();
            }
            return true;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.onError(e);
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
                    currentLine = (TextLine) lines.get(hit[0]);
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
                        updateCursorRegion();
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
                    TextLine line = (TextLine) lines.get(hit[0]);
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
                            updateCursorRegion();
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
            callback.onError(e);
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
        return anchorLine3;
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
            if (comparePosition(anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex) == -1) {
                startLine = anchorLine3;
                startCharIndex = selectStartCharIndex;
                endLine = selectEndLineNo;
                endCharIndex = selectEndCharIndex;
            } else {
                startLine = selectEndLineNo;
                startCharIndex = selectEndCharIndex;
                endLine = anchorLine3;
                endCharIndex = selectStartCharIndex;
            }
            if (startLine != endLine) {
                int length = ((TextLine) lines.get(startLine)).text.length() - startCharIndex;
                int lineCount = 1;
                int lineNo = startLine + 1;
                while (lineNo < endLine) {
                    // fontFamily holds the line-break string here, so each line break crossed adds
                    // its length. Lines "abc", "de", "fgh" from (0,1) to (2,2) with a one-char
                    // break give 2, then 2+1+2=5 after the middle line, then 5+1+2=8 at the
                    // return. That matches "bc", break, "de", break, "fg".
                    length = length + fontFamily.length() + ((TextLine) lines.get(lineNo)).text.length();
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
                switch (comparePosition(anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex)) {
                    case -1:
                        range = new int[]{anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex};
                        break;
                    case 1:
                        range = new int[]{selectEndLineNo, selectEndCharIndex, anchorLine3, selectStartCharIndex};
                        break;
                    // Any other result, including 0, keeps the anchor-first order.
                    default:
                        range = new int[]{anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex};
                        break;
                }
            }
            return range;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.onError(e);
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
        resetEditState();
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
                        if (hit[0] >= anchorLine3 && (hit[0] != anchorLine3 || hit[2] >= selectStartCharIndex)) {
                            if (hit[0] > anchorLine3 || hit[0] == anchorLine3 && hit[2] > selectStartCharIndex) {
                                // A negative anchorY2 is recomputed here. If getPixelPosition
                                // fails, the old anchorX2 and anchorY2 stay.
                                if (anchorY2 < 0) {
                                    int[] anchorPosition = getPixelPosition(anchorLine3, selectStartCharIndex);
                                    if (anchorPosition != null) {
                                        anchorX2 = anchorPosition[0];
                                        anchorY2 = anchorPosition[1];
                                    }
                                }
                                setCursorLineNos(hit);
                            }
                        } else {
                            anchorLine3 = hit[0];
                            selectStartCharIndex = hit[2];
                            anchorX2 = hit[3];
                            anchorY2 = hit[4];
                        }
                        endHandle.moveHandle(anchorX2, anchorY2);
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
                        if (hit[0] <= anchorLine3 && (hit[0] != anchorLine3 || hit[2] <= selectStartCharIndex)) {
                            if (hit[0] < anchorLine3 || hit[0] == anchorLine3 && hit[2] < selectStartCharIndex) {
                                if (anchorY2 < 0) {
                                    int[] anchorPosition = getPixelPosition(anchorLine3, selectStartCharIndex);
                                    if (anchorPosition != null) {
                                        anchorX2 = anchorPosition[0];
                                        anchorY2 = anchorPosition[1];
                                    }
                                }
                                setCursorLineNos(hit);
                            }
                        } else {
                            anchorLine3 = hit[0];
                            selectStartCharIndex = hit[2];
                            anchorX2 = hit[3];
                            anchorY2 = hit[4];
                        }
                        endHandle.moveHandle(cursorX, cursorY);
                        if (!endHandle.isHandleVisible()) {
                            endHandle.onSelectionValid();
                        }
                        cursorController.moveHandle(anchorX2, anchorY2);
                        if (!cursorController.isHandleVisible()) {
                            cursorController.onSelectionValid();
                        }
                    }
                    updateCursorRegion();
                    postInvalidate();
                    notifyCursorChanged();
                    updateSelectionState();
                }
            } else if (hasSelection) {
                moveCursorToPoint(toX, toY);
                notifyCursorChanged();
                if (!startHandle.isHandleShowing()) {
                    startHandle.show();
                } else {
                    startHandle.moveHandle(cursorX, cursorY);
                }
            } else {
                int startLine = cursorLine;
                int startCharIndex = cursorCharIndex;
                anchorX2 = cursorX;
                anchorY2 = cursorY;
                moveCursorToPoint(toX, toY);
                notifyCursorChanged();
                if (!startHandle.isHandleShowing()) {
                    startHandle.show();
                } else {
                    startHandle.moveHandle(cursorX, cursorY);
                }
                // In altSelectMode the selection grows from the position before this drag.
                // Otherwise any active selection is dropped.
                if (altSelectMode) {
                    if (!selectionActive) {
                        selectionActive = true;
                        anchorLine3 = startLine;
                        selectStartCharIndex = startCharIndex;
                    }
                    selectEndLineNo = cursorLine;
                    selectEndCharIndex = cursorCharIndex;
                    updateSelectionState();
                    updateCursorRegion();
                    postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
                } else if (selectionActive) {
                    selectionActive = false;
                    updateSelectionState();
                    updateCursorRegion();
                    postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
                }
                // Saves the cursor line and the word boundaries on both sides of the cursor.
                // resetSearchState sets these back to -1.
                cursorRow = cursorLine;
                anchorOffset = findWordBoundary(currentLine, cursorCharIndex, false);
                anchorLine = findWordBoundary(currentLine, cursorCharIndex, true);
            }
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.onError(e);
        }
    }

    public boolean pageUp(boolean withLeftCursor, boolean draggedMove, boolean isRightCursor) {
        dirty2 = true;
        resetCaretBlink();
        resetEditState();
        hasSelection = false;
        // Without a selecting modifier the selection is dropped. With one, a selection is started
        // at the cursor only if none is active, so repeated pages keep the same anchor.
        if (!draggedMove && !altSelectMode && !selectMode) {
            selectionActive = false;
        } else if (!selectionActive) {
            anchorLine3 = cursorLine;
            selectStartCharIndex = cursorCharIndex;
            selectEndLineNo = cursorLine;
            selectEndCharIndex = cursorCharIndex;
            anchorX2 = cursorX;
            anchorY2 = cursorY;
            selectionActive = true;
        }
        // number of fully visible rows, minus one for overlap
        int rows = contentHeight / lineHeight;
        // With contentHeight 100 and lineHeight 14 there are 7 rows. One less for overlap is 6,
        // and the partial row left by 100 % 14 = 2 takes one more, giving 5. With 0 or 1 whole
        // rows nothing is subtracted. A lineHeight of 0 throws ArithmeticException.
        if (rows > 1) {
            rows--;
            if (contentHeight % lineHeight != 0) {
                rows--;
            }
        }
        // Rows are counted upward from (anchorX, anchorY). target[0] is a line number and
        // target[1] a row inside it, and the cursor goes to that row's first char. A null target
        // leaves the cursor and the modifier flags as they are.
        int[] target = offsetPosition(anchorX, anchorY, -rows);
        if (target != null) {
            int charIndex = getLineStarts((TextLine) lines.get(target[0]))[target[1]];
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

    public boolean pageDown(boolean withLeftCursor, boolean draggedMove, boolean isRightCursor) {
        dirty2 = true;
        resetCaretBlink();
        resetEditState();
        hasSelection = false;
        if (!draggedMove && !altSelectMode && !selectMode) {
            selectionActive = false;
        } else if (!selectionActive) {
            anchorLine3 = cursorLine;
            selectStartCharIndex = cursorCharIndex;
            selectEndLineNo = cursorLine;
            selectEndCharIndex = cursorCharIndex;
            anchorX2 = cursorX;
            anchorY2 = cursorY;
            selectionActive = true;
        }
        // number of fully visible rows, minus one for overlap
        int rows = contentHeight / lineHeight;
        if (rows > 1) {
            rows--;
            if (contentHeight % lineHeight != 0) {
                rows--;
            }
        }
        // Rows are counted downward from (anchorLine2, anchorOffset2), unlike pageUp, which starts
        // from (anchorX, anchorY). A null target leaves everything unchanged.
        int[] target = offsetPosition(anchorLine2, anchorOffset2, rows);
        if (target != null) {
            int charIndex = getLineStarts((TextLine) lines.get(target[0]))[target[1]];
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

    public boolean moveCursorRight(boolean withLeftCursor, boolean draggedMove, boolean isRightCursor) {
        try {
            dirty2 = true;
            resetCaretBlink();
            resetEditState();
            hasSelection = false;
            if (isSelectionActive()) {
                placeCursorInternal(anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex, -1, -1, -1, -1, selectionActive, true, true, false);
                updateSelectionState();
            } else {
                int length = currentLine.text.length();
                if (cursorCharIndex == length) {
                    // At a line end the range crosses the break to the start of the next line. On
                    // the last line nothing is passed. The start is given after the end here.
                    if (cursorLine < lines.size() - 1) {
                        placeCursorInternal(cursorLine + 1, 0, cursorLine, length, -1, -1, -1, -1, false, true, true, false);
                    }
                } else {
                    placeCursorInternal(cursorLine, cursorCharIndex + 1, cursorLine, cursorCharIndex, -1, -1, -1, -1, false, true, true, false);
                }
            }
            if (selectMode) {
                selectMode = false;
                hideSelectionHandles();
            }
            return true;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.onError(e);
            return false;
        }
    }

    /**
     * Dirty when historyFull is set or editCommandNo differs from the saved number. Saving at 5
     * and then one edit gives 6, which is dirty. Returning to 5 is clean again unless historyFull
     * is set.
     */
    protected boolean isDirty() {
        return historyFull || editCommandNoWhenSave != editCommandNo;
    }
}
