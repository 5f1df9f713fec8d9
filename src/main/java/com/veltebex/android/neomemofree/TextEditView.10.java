package com.veltebex.android.neomemofree;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import com.veltebex.android.util.ErrorFormatter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Text surface inside a TextEditScrollView. onMeasure lays out the text and sizes the view.
 * onPreDraw keeps scrolling in step with the caret once the size is applied.
 */
public class TextEditView extends View implements ViewTreeObserver.OnPreDrawListener {
    protected Bitmap textBitmap;
    protected long blinkBaseTime;
    protected TextEditScrollView scrollView;
    public BlinkTimer errorHandler;
    protected float cellWidth;
    protected float wideCharWidth;
    protected int contentHeight;
    protected String fileId = "";
    protected Handler handler = new Handler();
    protected int fontSize = 18;
    protected int lineHeight = 14;
    protected long textColor = -16777216L;
    protected long tabColor = -5592406L;
    protected long backColor = -1L;
    protected long selectedTextColor = -1L;
    protected long selectedBackColor = -13474561L;
    protected long cursorColor = -65536L;
    protected long cursorLineBackColor = -1510658L;
    protected long lineBreakColor = -16776961L;
    protected int tabIndentSize = 4;
    protected int lineGap = 2;
    protected boolean autoScroll = true;
    protected boolean readOnly = false;
    protected String fontFamily = StringTable.values[0];
    protected final String charsetName;
    protected final String defaultFontName;
    protected int ascent;
    protected int descent;
    protected int pendingScrollX;
    protected int layoutThreshold;
    protected boolean dirty;
    protected int lastLayoutWidth;
    protected boolean selectMode;
    protected boolean selectAll;
    protected boolean hasSelection;
    protected boolean dragPending;
    protected boolean caretVisible;
    protected boolean hasLongPressed;
    protected TextEditViewEventListener callback;
    protected int fontNo;
    protected String fontPath;
    protected boolean dirty2;
    protected ArrayList lines;
    protected HashMap shortcutKeyValues;
    protected int cursorLine;
    protected int cursorCharIndex;
    protected int anchorX;
    protected int topPadding;
    protected int anchorY;
    protected int anchorLine2;
    protected int anchorOffset2;
    protected int lastScrollY;
    protected int caretColumn;
    protected float caretX;
    protected int cursorX;
    protected int cursorY;
    protected int anchorLine3;
    protected int selectStartCharIndex;
    protected int selectEndLineNo;
    protected int selectEndCharIndex;
    protected int anchorX2;
    protected int anchorY2;
    protected int lineOffset;
    protected int lineCount;
    protected boolean selectionActive;
    protected int cursorY2;
    protected int tapLine;
    protected int anchorOffset;
    protected int anchorLine;
    protected long lastTapTime;
    protected int tapCount;
    protected long lastMoveTime;
    protected CharSequence composingText;
    protected boolean caretVisible2;
    protected int baseIndex;
    protected int composeEnd;
    protected boolean dragMode;
    protected boolean altSelectMode;
    protected int minScrollY;
    protected int bottomMargin;
    protected int defaultPadding;
    protected int rightMargin;
    protected int contentWidth;
    protected int fadingEdgeLength;
    protected int baseScrollY;
    protected int baseWidth;
    protected boolean needsRelayout;
    protected boolean measured;
    protected boolean pendingScrollCheck;
    protected boolean extendingSelection;
    protected boolean movingCaret;
    protected int savedScrollY;
    protected int scrollStartY;
    protected boolean hasFocus;
    protected boolean hasChanges;
    protected String searchKeyword;
    protected String replaceText;
    protected boolean needsRedraw;
    protected int editCommandNo;
    protected int editCommandNoWhenSave;
    protected boolean hasPendingDrag;
    protected boolean longClickAllowed;
    protected InputState cursorState;
    protected TextLine currentLine;
    protected LeftHandleController endHandle;
    protected RightHandleController cursorController;
    protected Paint textPaint2;
    protected Paint backgroundPaint;
    protected Paint tabPaint;
    protected Paint cursorPaint;
    protected Paint backgroundPaint2;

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
                        TextLine line = (TextLine) lines.get(i);
                        layoutLine(line, textPaint2, contentWidth, 0, true, i == cursorLine && caretVisible2, false);
                        lineCountTotal += countLineStarts(line);
                        // Per-line caches are dropped once the row count is taken, so this pass
                        // does not keep them for every line.
                        line.layoutCache = null;
                        line.spanCache = null;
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
                    anchorX = 0;
                    anchorY = 0;
                    anchorLine2 = 0;
                    anchorOffset2 = 0;
                    lastScrollY = 0;
                }
                // The view is never shorter than the viewport.
                int desiredHeight = contentHeight > layoutThreshold ? contentHeight : layoutThreshold;
                // After a full relayout, cursor placement and onLayoutFinished wait until the view
                // really has the new height, or the content fits the viewport. Otherwise
                // onSizeChanged finishes this step once the size lands.
                if (measured) {
                    if (contentHeight <= layoutThreshold || contentHeight == getHeight()) {
                        measured = false;
                        scrollView.scrollTo(0, 0);
                        cursorY = minScrollY;
                        topPadding = 0;
                        applyCursorMove(0, 0, cursorLine, cursorCharIndex, true);
                        callback.onLayoutFinished();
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
            callback.onError(e);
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
                refreshLayoutState();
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
                    refreshLayoutState();
                    // Scroll the caret into view only when the whole content fits, or the viewport
                    // holds at least one line plus the fading edge. Otherwise just align the
                    // scroll with cursorY.
                    if (layoutThreshold >= contentHeight || layoutThreshold >= lineHeight + scrollView.getVerticalFadingEdgeLength()) {
                        int[] cursorPos = toLinePosition(currentLine, cursorCharIndex);
                        if (scrollCursorIntoView(cursorLine, cursorPos[0], cursorCharIndex, cursorY, true)) {
                            dirty2 = true;
                            resetCaretBlink();
                            refreshLayoutState();
                            invalidateCursorArea();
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
                refreshLayoutState();
                invalidateCursorArea();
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
            callback.onError(e);
            // Return true after a failure so the frame is still drawn.
            return true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            refreshLayoutState();
            if (!needsRelayout) {
                // Finishes the step onMeasure deferred until the new height was applied.
                if (measured) {
                    measured = false;
                    applyCursorMove(0, 0, cursorLine, cursorCharIndex, true);
                    callback.onLayoutFinished();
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
            callback.onError(e);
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
                    String selectedText = getTextBetween(anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex, true);
                    hasSelection = false;
                    clearSelectionAnchor();
                    int[] cursorPos = getCursorAt(x, y);
                    if (cursorPos != null) {
                        moveSelection(anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex,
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
                                            updateSelectionView();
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
                                clearSelectionAnchor();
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
                                    clearSelectionRange();
                                    clearSelectionAnchor();
                                }
                                if (altSelectMode) {
                                    altSelectMode = false;
                                    refreshSelection();
                                }
                                updateSelectionView();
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
                            if (anchorLine3 == cursorPos[0] && selectStartCharIndex == cursorPos[2]) {
                                selectionActive = false;
                                if (cursorLine != cursorPos[0]) {
                                    cursorLine = cursorPos[0];
                                    currentLine = (TextLine) lines.get(cursorLine);
                                }
                                cursorCharIndex = cursorPos[2];
                                cursorX = cursorPos[3];
                                cursorY = cursorPos[4];
                                cursorY2 = cursorPos[5];
                                updateScrollOffsets();
                                postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
                                notifyCursorChanged();
                                updateSelectionView();
                                break;
                            }
                            extendSelectionTo(anchorLine3, selectStartCharIndex, cursorPos[0], cursorPos[2]);
                            break;
                        }
                        selectionActive = true;
                        extendSelectionTo(cursorLine, cursorCharIndex, cursorPos[0], cursorPos[2]);
                        break;
                    }
                }
                lastTapTime = now;
                tapCount = 1;
                redrawCursorLine();
                // The anchor is cleared except in selectMode without selectAll.
                if (!selectMode || (selectMode && selectAll)) {
                    clearSelectionAnchor();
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
                redrawCursorLine();
                needsRedraw = false;
            }
        } else if (errorHandler != null) {
            errorHandler.stop();
        }
    }

    public void selectToEnd() {
        try {
            clearSelectionAnchor();
            selectionActive = true;
            // The anchor goes to the document start. Its screen position is set to 0,0.
            anchorLine3 = 0;
            selectStartCharIndex = 0;
            anchorX2 = 0;
            anchorY2 = 0;
            hasSelection = false;
            int lastLineIndex = lines.size() - 1;
            // Relies on lines never being empty.
            TextLine lastLine = (TextLine) lines.get(lastLineIndex);
            int[] cursorPos = toLinePosition(currentLine, cursorCharIndex);
            // Move cursorY down by the rows from the cursor row to the last row of the last line.
            cursorY += lineHeight * countRowsBetween(cursorLine, cursorPos[0], lastLineIndex, countLineStarts(lastLine) - 1);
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
            updateSelectionView();
            resetCaretBlink();
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.onError(e);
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
                        clearSelectionRange();
                    }
                    selectAll = false;
                    clearSelectionAnchor();
                    hasSelection = true;
                    dragPending = false;
                    // The x coordinate includes the left margin, as a touch position would.
                    onTouchDrag(cursorX + defaultPadding, cursorY);
                } else {
                    clearSelectionAnchor();
                    if (longClickAllowed) {
                        selectAll = true;
                        setSelectModeProc(true);
                    }
                }
            } else {
                hasSelection = false;
                clearSelectionAnchor();
                if (longClickAllowed) {
                    selectAll = true;
                    setSelectModeProc(true);
                }
            }
            hasPendingDrag = true;
            return true;
        }
        if (!caretVisible2) {
            if (longClickAllowed) {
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
                        clearSelectionRange();
                    }
                }
                selectAll = true;
                setSelectModeProc(true);
                if (altSelectMode) {
                    altSelectMode = false;
                    refreshSelection();
                }
                updateSelectionView();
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

    protected void notifyEventC() {
        // Events are skipped while caretVisible2 is set or no listener exists. The other
        // notifyEvent methods follow the same rule.
        if (!caretVisible2 && callback != null) {
            callback.onEventC();
        }
    }

    protected void notifyEventD() {
        if (!caretVisible2 && callback != null) {
            callback.onEventD();
        }
    }

    protected void notifyEventE() {
        if (!caretVisible2 && callback != null) {
            callback.onEventE();
        }
    }

    protected void setAssignedSearchKeyToSearchFunction(boolean value) {
        readOnly = value;
    }

    protected void notifyEventF() {
        if (!caretVisible2 && callback != null) {
            callback.onEventF();
        }
    }

    protected void notifyEventG() {
        if (!caretVisible2 && callback != null) {
            callback.onEventG();
        }
    }

    protected void notifyEventH() {
        if (!caretVisible2 && callback != null) {
            callback.onEventH();
        }
    }

    protected void notifyEventI() {
        if (!caretVisible2 && callback != null) {
            callback.onEventI();
        }
    }

    protected void notifyEventJ() {
        if (!caretVisible2 && callback != null) {
            callback.onEventJ();
        }
    }

    protected void notifyEventK() {
        if (!caretVisible2 && callback != null) {
            callback.onEventK();
        }
    }

    protected void notifyEventL() {
        if (!caretVisible2 && callback != null) {
            callback.onEventL();
        }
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
        currentLine = (TextLine) lines.get(cursorLine);
    }

    protected void setCursorLineNos(int[] cursorPos) {
        // cursorPos holds line [0], character index [2], x [3], y [4] and cursorY2 [5]. The
        // selection end follows the cursor.
        currentLine = (TextLine) lines.get(cursorPos[0]);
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
        textPaint2.setTextSize(value * density);
        backgroundPaint.setTextSize(value * density);
        tabPaint.setTextSize(value * density);
        Paint.FontMetricsInt metrics = textPaint2.getFontMetricsInt();
        // Example: top -33 and descent 9 give lineHeight 42. lineGap is not part of it.
        lineHeight = -metrics.top + metrics.descent;
        ascent = -metrics.top;
        descent = metrics.descent;
        // Width of a full-width character, with "M" below as the narrow cell width.
        wideCharWidth = textPaint2.measureText("あ");
        cellWidth = textPaint2.measureText("M");
        // Cursor and mark bitmaps depend on the new metrics, so they are rebuilt after them.
        makeCursorBitmap();
        makeMarkBitmap();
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

    protected void setSelectModeProc(boolean value) {
        selectMode = value;
        hasSelection = false;
        clearSelectionAnchor();
        if (value) {
            if (!selectionActive) {
                selectionActive = true;
                anchorLine3 = cursorLine;
                selectStartCharIndex = cursorCharIndex;
                anchorX2 = cursorX;
                anchorY2 = cursorY;
                selectEndLineNo = cursorLine;
                selectEndCharIndex = cursorCharIndex;
                caretVisible = true;
            } else {
                // caretVisible is false when the anchor lies after the cursor.
                if (comparePosition(anchorLine3, selectStartCharIndex, cursorLine, cursorCharIndex) > 0) {
                    caretVisible = false;
                } else {
                    caretVisible = true;
                }
                // Recompute the selection start position when it is not known yet
                if (anchorY2 < 0) {
                    TextLine line;
                    if (anchorLine3 == cursorLine) {
                        line = currentLine;
                    } else {
                        line = (TextLine) lines.get(anchorLine3);
                    }
                    int[] cursorPos = toLinePosition(line, selectStartCharIndex);
                    anchorX2 = getRowExtent(line, cursorPos[0], cursorPos[1])[0];
                    // Row distance from the top visible position to the anchor row, turned into
                    // pixels below.
                    int rowCount = countRowsBetween(anchorX, anchorY, anchorLine3, cursorPos[0]);
                    int scrollY = scrollView.getScrollY();
                    anchorY2 = scrollY + topPadding + rowCount * lineHeight;
                    // While scrolled into the top margin, shift by the rest. Example: scrollY 0
                    // and minScrollY 10 add 10.
                    if (scrollY < minScrollY) {
                        anchorY2 += minScrollY - scrollY;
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
        // Reads anchorLine3, so call setSelectStartLineNo first.
        TextLine line = (TextLine) lines.get(anchorLine3);
        int[] cursorPos = toLinePosition(line, selectStartCharIndex);
        anchorX2 = getRowExtent(line, cursorPos[0], cursorPos[1])[0];
        int rowCount = countRowsBetween(anchorX, anchorY, anchorLine3, cursorPos[0]);
        anchorY2 = scrollY + topPadding + rowCount * lineHeight;
        if (scrollY < minScrollY) {
            anchorY2 += minScrollY - scrollY;
        }
    }

    public void setSelectStartLineNo(int value) {
        anchorLine3 = value;
    }

    protected void setSelectedBackColor(long value) {
        selectedBackColor = value;
    }

    protected void setSelectedTextColor(long value) {
        selectedTextColor = value;
        backgroundPaint.setARGB((int) ((value >> 24) & 0xFF), (int) ((value >> 16) & 0xFF), (int) ((value >> 8) & 0xFF), (int) (value & 0xFF));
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
        anchorX = 0;
        topPadding = 0;
        anchorY = 0;
        anchorLine2 = 0;
        anchorOffset2 = 0;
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
        currentLine = (TextLine) lines.get(0);
        if (scrollView.viewWidth == 0) {
            // Width unknown yet, so force a full relayout in onMeasure once it is known.
            needsRelayout = true;
        }
        requestLayout();
    }

    protected void setTextColor(long value) {
        textColor = value;
        textPaint2.setARGB((int) ((value >> 24) & 0xFF), (int) ((value >> 16) & 0xFF), (int) ((value >> 8) & 0xFF), (int) (value & 0xFF));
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
