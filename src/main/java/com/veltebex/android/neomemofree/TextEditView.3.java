package com.veltebex.android.neomemofree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import com.veltebex.android.util.ErrorFormatter;
import java.util.ArrayList;
import java.util.HashMap;

public class TextEditView extends View implements ViewTreeObserver.OnPreDrawListener {

    protected Bitmap bufferBitmap;

    protected Canvas bufferCanvas;

    protected Bitmap handleBitmap;

    protected Bitmap selectedHandleBitmap;

    protected TextEditScrollView scrollView;

    public ScrollRefreshHandler errorHandler;

    protected float charWidth;

    protected int contentHeight;

    protected Handler handler = new Handler();

    protected int lineHeight = 14;

    protected long textColor = -16777216L;

    protected long backColor = -1L;

    protected long cursorLineBackColor = -1510658L;

    protected long lineBreakColor = -16776961L;

    protected int tabIndentSize = 4;

    protected int caretWidth = 2;

    protected boolean autoScroll = true;

    protected boolean readOnly = false;

    protected String fontFamily = LineBreaks.lineBreaks[0];

    protected final String lineBreakMark;

    protected final String tabMark;

    protected int textAreaWidth;

    protected int textAreaLeft;

    protected int textAreaTop;

    protected int viewportHeight;

    protected boolean layoutPending;

    protected int layoutWidth;

    /**
     * While this is set, cursor moves extend the selection as if shift were held. Any edit through
     * replace or insert turns it off.
     */
    protected boolean selectMode;

    protected boolean selectModeSticky;

    protected boolean touchScrolling;

    protected boolean showLineBreakMarks;

    protected boolean showTabMarks;

    protected boolean showSpaceMarks;

    protected boolean showCursorLine;

    protected TextEditViewEventListener callback;

    protected int fontNo;

    protected String fontPath;

    protected boolean dirty;

    protected ArrayList lines;

    private SettingsStringCodec keyMapper;

    protected HashMap shortcutKeyValues;

    protected int cursorLine;

    protected int cursorCharIndex;

    protected int topLineIndex;

    protected int topOffset;

    protected int topRowIndex;

    /**
     * This is set together with preferredX whenever an edit places the cursor, and read by
     * vertical moves.
     */
    protected int preferredCharIndex;

    /**
     * This is the column kept across vertical moves. The edit methods reset it to the cursor after
     * every change.
     */
    protected float preferredX;

    protected int cursorX;

    /**
     * This is the cursor row's y position. Vertical moves and edits change it in steps of
     * lineHeight rather than recomputing it.
     */
    protected int cursorY;

    protected int selectionStartLine;

    protected int selectionStartCharIndex;

    protected int selectionEndLine;

    protected int selectionEndCharIndex;

    protected int selectionStartX;

    protected int selectionStartY;

    /**
     * Set only while a range is marked. The selection end fields are meaningful only while this is
     * true.
     */
    protected boolean selecting;

    protected int cursorCharWidth;

    protected int lastTouchX;

    protected int lastTouchY;

    protected int touchSlop;

    protected long lastTapTime;

    protected boolean ctrlLocked;

    protected boolean ctrlPressed;

    protected boolean shiftLocked;

    protected boolean symPressed;

    protected boolean fnPressed;

    protected boolean shiftPressed;

    protected boolean altPressed;

    protected int topPadding;

    protected TextEditInputConnection inputConnection;

    /**
     * This must always be lines.get(cursorLine). Every place that changes cursorLine reloads it
     * right after.
     */
    protected TextLine currentLine;

    protected Paint textPaint;

    protected Paint lineBreakPaint;

    protected Paint cursorPaint;

    protected Paint selectionPaint;

    protected Paint cursorLinePaint;

    protected Paint backgroundPaint;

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
        // maps to separate shortcuts.
        String key = keyMapper.encode(keyCode, ctrl, shift, alt, sym, fn);
        ShortcutKeyValue shortcut = (ShortcutKeyValue) shortcutKeyValues.get(key);
        if (shortcut != null) {
            switch (shortcut.command) {
                case 200:
                    onCommand200();
                    return handled;
                case 201:
                    onCommand201();
                    return handled;
                case 202:
                    onCommand202();
                    return handled;
                case 203:
                    // toggles the selection mode
                    selectMode = !selectMode;
                    // Toggling by shortcut always clears the sticky flag, whichever way the mode
                    // went.
                    selectModeSticky = false;
                    onSelectModeChanged();
                    return handled;
                case 204:
                    onCommand204();
                    return handled;
                case 205:
                    onCommand205();
                    return handled;
                case 206:
                    onCommand206();
                    return handled;
                case 207:
                    {
                        // The modifiers that triggered the shortcut are consumed by the lookup, so
                        // none are passed on.
                        onCommand207(false, false, false);
                        return handled;
                    }
                case 208:
                    onCommand208();
                    return handled;
                case 209:
                    onCommand209();
                    return handled;
                case 210:
                    onCommand210();
                    return handled;
                case 211:
                    onCommand211();
                    return handled;
                case 212:
                    onCommand212();
                    return handled;
                case 213:
                    onCommand213();
                    return handled;
                case 214:
                    onCommand214();
                    return handled;
                case 215:
                    onCommand215(false);
                    return handled;
                case 216:
                    onCommand216(false);
                    return handled;
                case 217:
                    onCommand217();
                    return handled;
                case 218:
                    onCommand218();
                    return handled;
                case 219:
                    onCommand219();
                    return handled;
                case 300:
                    onCommand300();
                    return handled;
                case 301:
                    onCommand301();
                    return handled;
                case 302:
                    onCommand302();
                    return handled;
                case 303:
                    onCommand303();
                    return handled;
                case 304:
                    onCommand304();
                    return handled;
                case 305:
                    onCommand305();
                    return handled;
                case 306:
                    onCommand306();
                    return handled;
                case 400:
                    onCommand400();
                    return handled;
                case 401:
                    onCommand401();
                    return handled;
                case 402:
                    {
                        onCommand402(false, false, false);
                        return handled;
                    }
                case 403:
                    onCommand403();
                    return handled;
                case 404:
                    onCommand404();
                    return handled;
                case 405:
                    onCommand405();
                    return handled;
                case 406:
                    onCommand406();
                    return handled;
                case 407:
                    onCommand407();
                    return handled;
                case 408:
                    onCommand408();
                    return handled;
                case 409:
                    onCommand409();
                    return handled;
                case 410:
                    onCommand410();
                    return handled;
                case 411:
                    onCommand411();
                    return handled;
                case 412:
                    onCommand412();
                    return handled;
                case 413:
                    onCommand413();
                    return handled;
                case 414:
                    onCommand414();
                    return handled;
                case 700:
                    onCommand700();
                    return handled;
                case 701:
                    onCommand701();
                    return handled;
                case 702:
                    onCommand702();
                    return handled;
                case 704:
                    onCommand704();
                    return handled;
                case 706:
                    onCommand706();
                    return handled;
                case 707:
                    onCommand707();
                    return handled;
                case 708:
                    onCommand708();
                    return handled;
                case 710:
                    onCommand710();
                    return handled;
                case 9000:
                    onCommand9000();
                    return handled;
                case 9001:
                    onCommand9001();
                    return handled;
                case 9999:
                    onCommand9999();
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
    public boolean cursorUp(boolean ctrl, boolean shift, boolean alt) {
        dirty = true;
        refresh();
        updateIndicators();
        // A keyboard move ends any touch scroll in progress.
        touchScrolling = false;
        if (!alt && !altPressed) {
            if (!ctrl && !ctrlPressed) {
                boolean redrawAll = false;
                // A plain move drops an existing selection, and a full redraw is needed to clear
                // its highlight.
                if (!shift && !shiftPressed && !selectMode) {
                    if (selecting) {
                        selecting = false;
                        redrawAll = true;
                    }
                } else {
                    redrawAll = true;
                    // A new selection is anchored at the cursor before it moves, so the start
                    // keeps the old position.
                    if (!selecting) {
                        selectionStartLine = cursorLine;
                        selectionStartCharIndex = cursorCharIndex;
                        selectionEndLine = cursorLine;
                        selectionEndCharIndex = cursorCharIndex;
                        selectionStartX = cursorX;
                        selectionStartY = cursorY;
                        selecting = true;
                    }
                    // Latched ctrl and shift apply to one move unless locked. Fn, sym and alt are
                    // always released.
                    if (!ctrlLocked) {
                        ctrlPressed = false;
                    }
                    if (!shiftLocked) {
                        shiftPressed = false;
                    }
                    fnPressed = false;
                    symPressed = false;
                    altPressed = false;
                    onModifiersReleased();
                }
                int[] position = toLinePosition(currentLine, cursorCharIndex);
                int[] moved = offsetRow(cursorLine, position[0], -1);
                if (moved != null) {
                    // When moved[2] is nonzero, the cursor stays where it is and the view is only
                    // scrolled to it.
                    if (moved[2] != 0) {
                        scrollCursorIntoView(cursorLine, moved[1], cursorCharIndex, cursorY, redrawAll);
                        notifyCursorChanged();
                    } else {
                        if (cursorLine != moved[0]) {
                            cursorLine = moved[0];
                            currentLine = (TextLine) lines.get(cursorLine);
                        }
                        // The preferred char index and x are used so that repeated vertical moves
                        // return to the original column after crossing a shorter line. This method
                        // never updates them.
                        int[] column = findColumnPosition(currentLine, moved[0], moved[1], preferredCharIndex, preferredX);
                        if (column != null) {
                            cursorCharIndex = column[0];
                            cursorX = column[1];
                            cursorCharWidth = column[2];
                            // One row up, matching the row change that offsetRow just made.
                            cursorY -= lineHeight;
                            if (selecting) {
                                selectionEndLine = cursorLine;
                                selectionEndCharIndex = cursorCharIndex;
                            }
                            scrollCursorIntoView(cursorLine, moved[1], cursorCharIndex, cursorY, redrawAll);
                            onCursorMoved();
                            notifyCursorChanged();
                        }
                    }
                }
            } else {
                if ((shift || shiftPressed || selectMode) && !selecting) {
                    selectionStartLine = cursorLine;
                    selectionStartCharIndex = cursorCharIndex;
                    selectionStartX = cursorX;
                    selectionStartY = cursorY;
                    selecting = true;
                }
                int[] position = toLinePosition(currentLine, cursorCharIndex);
                int rows = getOffsetBetween(cursorLine, position[0], 0, 0);
                cursorLine = 0;
                cursorCharIndex = 0;
                currentLine = (TextLine) lines.get(cursorLine);
                cursorY += rows * lineHeight;
                cursorX = 0;
                cursorCharWidth = 0;
                selectionEndLine = cursorLine;
                selectionEndCharIndex = cursorCharIndex;
                // A full redraw is requested only when no selection is active after the jump.
                scrollCursorIntoView(cursorLine, 0, cursorCharIndex, cursorY, !selecting);
                if (!ctrlLocked) {
                    ctrlPressed = false;
                }
                if (!shiftLocked) {
                    shiftPressed = false;
                }
                fnPressed = false;
                symPressed = false;
                altPressed = false;
                onModifiersReleased();
                onCursorMoved();
                notifyCursorChanged();
            }
        } else {
            // scrolls the view by one row without moving the cursor
            int scrollY = scrollView.getScrollY();
            // Within one row plus the top padding of the top, the view snaps to 0 instead of
            // stopping part way through the padding.
            if (scrollY <= lineHeight + topPadding) {
                scrollView.scrollTo(0, 0);
            } else {
                // scrollY cancels out of this expression, so the remainder depends only on the
                // fading edge length, topOffset and lineHeight. With a fading edge of 20,
                // topOffset 3 and lineHeight 14 it is (20 - 3 - 14) % 14 = 3, and the view moves
                // up 3 pixels to reach a row boundary. A zero or negative remainder, which Java's
                // % gives for a negative left side, falls through to a full row.
                int remainder = (scrollView.getVerticalFadingEdgeLength() + scrollY - (topOffset + scrollY + lineHeight)) % lineHeight;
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
    protected int[] offsetPosition(int line, int charIndex, int delta) {
        try {
            TextLine textLine = (TextLine) lines.get(line);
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
                            textLine = (TextLine) lines.get(index);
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
                    result[4] = textLine.rowOffsets[position[0]];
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
                    // one. Slot 3 stays 0, and slot 4 takes that row's offset from rowOffsets.
                    if (targetPosition[0] < lineStarts.length - 1 && target == lineStarts[targetPosition[0]]) {
                        result = new int[8];
                        result[0] = line;
                        result[1] = target;
                        result[2] = targetPosition[0] - position[0];
                        result[4] = textLine.rowOffsets[targetPosition[0]];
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
                            textLine = (TextLine) lines.get(index);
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
                    result[4] = textLine.rowOffsets[position[0]];
                    // The end of the text was passed. The line and char slots stay 0, and only the
                    // row count and this flag are meaningful.
                    result[7] = 1;
                }
            }
            return result;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.onError(e);
            return null;
        }
    }

    /**
     * Replaces the given range with text. When recording, the edit is saved and the cursor follows
     * the new text; otherwise the given cursor and selection are restored.
     */
    public int[] replace(int startLine, int startCharIndex, int endLine, int endCharIndex, int selectionStartLine,
            int selectionStartCharIndex, int cursorLine, int cursorCharIndex, String text, boolean selecting,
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
                        endLine == selectionEndLine && endCharIndex == selectionEndCharIndex);
                if (replaced == null) {
                    return null;
                }
                // Replace records kind 2, while delete passes 1 and insert 0.
                saveEdit(2, selecting, startLine, startCharIndex, endLine, endCharIndex, replaced[4], replaced[5],
                        replaced[0], replaced[1], oldText, text);
                this.selecting = false;
                this.cursorLine = replaced[0];
                currentLine = (TextLine) lines.get(this.cursorLine);
                this.cursorCharIndex = replaced[1];
                position = toLinePosition(currentLine, this.cursorCharIndex);
                // replaced[3] is the row shift of the cursor's row caused by the edit.
                this.cursorY += replaced[3] * lineHeight;
                int[] extent = getRowExtent(currentLine, position[0], position[1]);
                cursorX = extent[0];
                cursorCharWidth = extent[1];
                // The preferred column is reset so that the next vertical move starts from the new
                // cursor.
                preferredCharIndex = this.cursorCharIndex;
                preferredX = cursorX;
            } else {
                replaced = replaceRange(startLine, startCharIndex, endLine, endCharIndex, text, record,
                        endLine == selectionEndLine && endCharIndex == selectionEndCharIndex);
                if (replaced == null) {
                    return null;
                }
                this.selecting = selecting;
                // The scroll position is read before the cursor is restored. It drives the top
                // padding adjustment below.
                int scrollY = scrollView.getScrollY();
                this.cursorLine = cursorLine;
                currentLine = (TextLine) lines.get(this.cursorLine);
                this.cursorCharIndex = cursorCharIndex;
                position = toLinePosition(currentLine, this.cursorCharIndex);
                int[] extent = getRowExtent(currentLine, position[0], position[1]);
                cursorX = extent[0];
                cursorCharWidth = extent[1];
                preferredCharIndex = this.cursorCharIndex;
                preferredX = cursorX;
                this.cursorY += replaced[3] * lineHeight;
                topLineIndex = replaced[4];
                // While the view is scrolled less than the top padding, the unscrolled part is
                // added. With padding 10 and scrollY 4, cursorY moves down 6.
                if (scrollY < topPadding) {
                    this.cursorY += topPadding - scrollY;
                }
                if (selecting) {
                    this.selectionStartLine = selectionStartLine;
                    this.selectionStartCharIndex = selectionStartCharIndex;
                    TextLine startTextLine = (TextLine) lines.get(this.selectionStartLine);
                    int[] startPosition = toLinePosition(startTextLine, this.selectionStartCharIndex);
                    selectionStartX = getRowExtent(startTextLine, startPosition[0], startPosition[1])[0];
                    int rows = getOffsetBetween(this.cursorLine, position[0], this.selectionStartLine, startPosition[0]);
                    int cursorY = this.cursorY;
                    // The selection start y is derived from the cursor's y plus the signed row
                    // offset between the two positions.
                    selectionStartY = rows * lineHeight + cursorY;
                    if (scrollY < topPadding) {
                        selectionStartY += topPadding - scrollY;
                    }
                    selectionEndLine = this.cursorLine;
                    selectionEndCharIndex = this.cursorCharIndex;
                }
            }
            onCursorMoved();
            if (replaced[2] != 0) {
                // When the content is shorter than the viewport both before and after the edit, no
                // relayout is needed and the cursor is only scrolled into view.
                if (oldContentHeight < viewportHeight && this.contentHeight < viewportHeight) {
                    scrollCursorIntoView(this.cursorLine, position[0], this.cursorCharIndex, this.cursorY, true);
                } else if (this.contentHeight != getHeight()) {
                    requestLayout();
                } else {
                    scrollCursorIntoView(this.cursorLine, position[0], this.cursorCharIndex, this.cursorY, true);
                }
            } else {
                scrollCursorIntoView(this.cursorLine, position[0], this.cursorCharIndex, this.cursorY, true);
            }
            dirty = true;
            refresh();
            // Any edit through this method leaves select mode.
            if (selectMode) {
                selectMode = false;
                onSelectModeChanged();
                updateIndicators();
            }
            return replaced;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.onError(e);
            return null;
        }
    }

    /**
     * Deletes the given range. Unless restoring, the edit may be saved and the cursor moved to the
     * deletion point; when restoring, the given cursor and selection are set again.
     */
    protected int[] delete(int startLine, int startCharIndex, int endLine, int endCharIndex, int selectionStartLine,
            int selectionStartCharIndex, int cursorLine, int cursorCharIndex, boolean selecting, boolean record,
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
                position = toLinePosition((TextLine) lines.get(endLine), endCharIndex);
                deleted = replaceRange(startLine, startCharIndex, endLine, endCharIndex, "", record,
                        endLine == selectionEndLine && endCharIndex == selectionEndCharIndex);
                if (deleted == null) {
                    return null;
                }
                if (record) {
                    saveEdit(1, selecting, startLine, startCharIndex, endLine, endCharIndex, deleted[4], deleted[5],
                            deleted[0], deleted[1], oldText, "");
                }
                // The selection is dropped even when the cursor is left in place.
                this.selecting = false;
                if (moveCursor) {
                    this.cursorLine = deleted[0];
                    currentLine = (TextLine) lines.get(this.cursorLine);
                    this.cursorCharIndex = deleted[1];
                    position = toLinePosition(currentLine, this.cursorCharIndex);
                    this.cursorY += deleted[3] * lineHeight;
                    int[] extent = getRowExtent(currentLine, position[0], position[1]);
                    cursorX = extent[0];
                    cursorCharWidth = extent[1];
                    preferredCharIndex = this.cursorCharIndex;
                    preferredX = cursorX;
                }
            } else {
                deleted = replaceRange(startLine, startCharIndex, endLine, endCharIndex, "", record,
                        endLine == selectionEndLine && endCharIndex == selectionEndCharIndex);
                if (deleted == null) {
                    return null;
                }
                this.selecting = selecting;
                int scrollY = scrollView.getScrollY();
                this.cursorLine = cursorLine;
                currentLine = (TextLine) lines.get(this.cursorLine);
                this.cursorCharIndex = cursorCharIndex;
                position = toLinePosition(currentLine, this.cursorCharIndex);
                int[] extent = getRowExtent(currentLine, position[0], position[1]);
                cursorX = extent[0];
                cursorCharWidth = extent[1];
                preferredCharIndex = this.cursorCharIndex;
                preferredX = cursorX;
                this.cursorY += deleted[3] * lineHeight;
                topLineIndex = deleted[4];
                if (scrollY < topPadding) {
                    this.cursorY += topPadding - scrollY;
                }
                if (selecting) {
                    this.selectionStartLine = selectionStartLine;
                    TextLine startTextLine = (TextLine) lines.get(this.selectionStartLine);
                    this.selectionStartCharIndex = selectionStartCharIndex;
                    int[] startPosition = toLinePosition(startTextLine, this.selectionStartCharIndex);
                    selectionStartX = getRowExtent(startTextLine, startPosition[0], startPosition[1])[0];
                    int rows = getOffsetBetween(this.cursorLine, position[0], this.selectionStartLine, startPosition[0]);
                    int cursorY = this.cursorY;
                    selectionStartY = rows * lineHeight + cursorY;
                    if (scrollY < topPadding) {
                        selectionStartY += topPadding - scrollY;
                    }
                    selectionEndLine = this.cursorLine;
                    selectionEndCharIndex = this.cursorCharIndex;
                }
            }
            onCursorMoved();
            if (deleted[2] != 0) {
                if (oldContentHeight < viewportHeight && this.contentHeight < viewportHeight) {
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
            callback.onError(e);
            return null;
        }
    }

    /**
     * Inserts text at the given position. When recording, the edit is saved and the cursor follows
     * the new text; otherwise the given cursor and selection are restored.
     */
    public int[] insert(int line, int charIndex, int selectionStartLine, int selectionStartCharIndex, int cursorLine,
            int cursorCharIndex, String text, boolean selecting, boolean record) {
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
                saveEdit(0, selecting, line, charIndex, line, charIndex, line, charIndex, inserted[0], inserted[1],
                        text, "");
                this.selecting = false;
                this.cursorLine = inserted[0];
                currentLine = (TextLine) lines.get(this.cursorLine);
                this.cursorCharIndex = inserted[1];
                position = toLinePosition(currentLine, this.cursorCharIndex);
                this.cursorY += inserted[3] * lineHeight;
                int[] extent = getRowExtent(currentLine, position[0], position[1]);
                cursorX = extent[0];
                cursorCharWidth = extent[1];
                preferredCharIndex = this.cursorCharIndex;
                preferredX = cursorX;
            } else {
                inserted = insertText(line, charIndex, text, false, true);
                if (inserted == null) {
                    return null;
                }
                this.selecting = selecting;
                int scrollY = scrollView.getScrollY();
                this.cursorLine = cursorLine;
                currentLine = (TextLine) lines.get(this.cursorLine);
                this.cursorCharIndex = cursorCharIndex;
                position = toLinePosition(currentLine, this.cursorCharIndex);
                int[] extent = getRowExtent(currentLine, position[0], position[1]);
                cursorX = extent[0];
                cursorCharWidth = extent[1];
                preferredCharIndex = this.cursorCharIndex;
                preferredX = cursorX;
                // When restoring, cursorY is recomputed from the top visible row rather than
                // shifted. With topOffset -3, scrollY 140, 4 rows and lineHeight 14, it becomes 56
                // + 137 = 193.
                int rows = getOffsetBetween(topLineIndex, topRowIndex, this.cursorLine, position[0]);
                int top = topOffset + scrollY;
                this.cursorY = rows * lineHeight + top;
                if (scrollY < topPadding) {
                    this.cursorY += topPadding - scrollY;
                }
                if (selecting) {
                    this.selectionStartLine = selectionStartLine;
                    TextLine startTextLine = (TextLine) lines.get(this.selectionStartLine);
                    this.selectionStartCharIndex = selectionStartCharIndex;
                    int[] startPosition = toLinePosition(startTextLine, this.selectionStartCharIndex);
                    selectionStartX = getRowExtent(startTextLine, startPosition[0], startPosition[1])[0];
                    int startRows = getOffsetBetween(this.cursorLine, position[0], this.selectionStartLine, startPosition[0]);
                    int cursorY = this.cursorY;
                    selectionStartY = startRows * lineHeight + cursorY;
                    if (scrollY < topPadding) {
                        selectionStartY += topPadding - scrollY;
                    }
                    selectionEndLine = this.cursorLine;
                    selectionEndCharIndex = this.cursorCharIndex;
                }
            }
            onCursorMoved();
            // A nonzero row change may alter the content height, so the same relayout test as in
            // replace applies.
            if (inserted[2] != 0) {
                if (oldContentHeight < viewportHeight && this.contentHeight < viewportHeight) {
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
                onSelectModeChanged();
                updateIndicators();
            }
            return inserted;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.stop();
            callback.onError(e);
            return null;
        }
    }
}
