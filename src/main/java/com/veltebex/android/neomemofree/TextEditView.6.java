package com.veltebex.android.neomemofree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.veltebex.android.util.ErrorFormatter;

import java.io.File;
import java.util.ArrayList;

/**
 * Editor view holding the text as TextLine entries in lines, each wrapped into display rows.
 * Positions are (line index, char index), and screen y is derived from scrollY, topPadding and
 * minScrollY in steps of lineHeight.
 */
public class TextEditView extends View implements ViewTreeObserver.OnPreDrawListener
{
    protected Handler handler = new Handler();

    protected TextEditViewEventListener callback;
    protected TextEditScrollView scrollView;
    protected ClipboardManager clipboard;
    public ErrorReporter errorHandler;

    protected Paint textPaint2;
    protected Paint backgroundPaint;
    protected Paint tabPaint;

    protected int lineHeight = 14;
    protected float cellWidth;
    protected float wideCharWidth;

    /**
     * Only the low 32 bits of these long colours are read as ARGB channels, so the leading FF
     * bytes have no effect.
     */
    protected long tabColor = 0xFFFFFFFFFFAAAAAAL;
    protected long backColor = -1L;
    protected long lineBreakColor = 0xFFFFFFFFFF0000FFL;

    protected int fontNo;
    protected String fontPath;

    protected int layoutThreshold;
    protected int contentHeight;
    protected int minScrollY;
    protected EditCommandsDbHelper inputHelper;
    protected boolean selectMode;
    protected boolean dragging;

    protected boolean dirty2;

    protected TextEditInputConnection cursorState;

    protected ArrayList lines;

    protected int cursorLine;
    protected int cursorCharIndex;
    protected int anchorX;
    protected int topPadding;
    protected int anchorY;
    protected int anchorOffset2;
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
    protected int tapX;
    protected int tapY;
    protected int tapLine;

    protected long lastTapTime;
    protected int tapCount;


    protected CharSequence composingText;
    protected Bitmap textBitmap;

    protected Canvas backCanvas;
    protected boolean caretVisible2;

    protected boolean composing;

    protected boolean caretEnabled;
    protected int composeLine;
    protected int baseIndex;
    protected int composeEnd;
    protected int composingOffset;
    protected boolean altLocked;
    protected boolean altSticky;
    protected boolean altLocked2;

    protected boolean ctrlSticky;
    protected boolean flagY;

    protected boolean altSelectMode;
    protected boolean isComposing;

    protected Bitmap cursorBitmap;
    protected Bitmap cursorBitmap2;

    protected int bottomMargin;

    protected int contentWidth;

    protected TextLine currentLine;

    protected String fileId = "";

    /**
     * Maps fontNo to one typeface shared by all three paints: 0 default, 1 bold, 3 sans serif, 4
     * serif, 9999 the file at fontPath, and anything else monospace. A missing or unloadable file
     * clears fontPath, so later calls go straight to monospace.
     */
    protected void applyTypeface()
    {
        textPaint2.setTypeface((Typeface) null);
        backgroundPaint.setTypeface((Typeface) null);
        tabPaint.setTypeface((Typeface)null);
        switch(fontNo) {
        case 0:
        	textPaint2.setTypeface(Typeface.DEFAULT);
            backgroundPaint.setTypeface(Typeface.DEFAULT);
            tabPaint.setTypeface(Typeface.DEFAULT);
        	break;
        case 1:
        	textPaint2.setTypeface(Typeface.DEFAULT_BOLD);
            backgroundPaint.setTypeface(Typeface.DEFAULT_BOLD);
            tabPaint.setTypeface(Typeface.DEFAULT_BOLD);
        	break;
        case 3:
        	textPaint2.setTypeface(Typeface.SANS_SERIF);
            backgroundPaint.setTypeface(Typeface.SANS_SERIF);
            tabPaint.setTypeface(Typeface.SANS_SERIF);
        	break;
        case 4:
        	textPaint2.setTypeface(Typeface.SERIF);
            backgroundPaint.setTypeface(Typeface.SERIF);
            tabPaint.setTypeface(Typeface.SERIF);
        	break;
        case 9999:
    		if(fontPath == null || fontPath.length() == 0) {
            	textPaint2.setTypeface(Typeface.MONOSPACE);
                backgroundPaint.setTypeface(Typeface.MONOSPACE);
                tabPaint.setTypeface(Typeface.MONOSPACE);
    		} else {
    			try {
    	    		File f = new File(fontPath);
    	    		if(f.exists()) {
    	    			Typeface face = Typeface.createFromFile(f);
    	    			textPaint2.setTypeface(face);
    	    		    backgroundPaint.setTypeface(face);
    	    		    tabPaint.setTypeface(face);
    	    		} else {
    	    			fontPath = null;
    	            	textPaint2.setTypeface(Typeface.MONOSPACE);
    	                backgroundPaint.setTypeface(Typeface.MONOSPACE);
    	                tabPaint.setTypeface(Typeface.MONOSPACE);
    	    		}
    			} catch (Throwable e) {
    				Log.e("NeoMemo Free", ErrorFormatter.format(e));
	    			fontPath = null;
	    			textPaint2.setTypeface(Typeface.MONOSPACE);
	                backgroundPaint.setTypeface(Typeface.MONOSPACE);
	                tabPaint.setTypeface(Typeface.MONOSPACE);
    			}
    		}
        	break;
        default:
        	textPaint2.setTypeface(Typeface.MONOSPACE);
            backgroundPaint.setTypeface(Typeface.MONOSPACE);
            tabPaint.setTypeface(Typeface.MONOSPACE);
        	break;
        }

    }

    /**
     * Draws the line-break mark in lineBreakColor: a vertical stroke down the cell centre, with
     * two diagonals meeting at its foot. The previous bitmap is recycled first.
     */
    protected void makeCursorBitmap()
    {
        try {
            if (cursorBitmap != null) {
                cursorBitmap.recycle();
                cursorBitmap = null;
            }
            cursorBitmap = Bitmap.createBitmap(Math.round(cellWidth), lineHeight, Bitmap.Config.ARGB_4444);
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
            Canvas c = new Canvas(cursorBitmap);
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
            errorHandler.reset();
            callback.onError(e);
        }
    }

    /**
     * Draws a square outline in tabColor whose side is 80% of wideCharWidth, rounded, centred in a
     * wideCharWidth by lineHeight cell. Example: 14 by 14 gives a side of 11 and an offset of 1.5
     * on each side.
     */
    protected void makeMarkBitmap()
    {
        try {
            if (cursorBitmap2 != null) {
                cursorBitmap2.recycle();
                cursorBitmap2 = null;
            }
            float l = (float) Math.round(wideCharWidth * 0.80000000000000004D);
            cursorBitmap2 = Bitmap.createBitmap(Math.round(wideCharWidth), lineHeight, Bitmap.Config.ARGB_4444);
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
            Canvas c = new Canvas(cursorBitmap2);
            float top = ((float) lineHeight - l) / 2.0F;
            float left = (wideCharWidth - l) / 2.0F;
            c.drawRect(left, top, left + l, top + l, p);
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.reset();
            callback.onError(e);
        }
    }

    /**
     * Ends composition. A non-empty composed range, baseIndex to composeEnd on cursorLine, is
     * passed to placeCursorInternal. Returns true even on error, and composingText is cleared only
     * after listeners are notified.
     */
    protected boolean finishComposing()
    {
        try {
            composing = false;
            if (composingText != null) {
                caretVisible2 = false;
                if (composeEnd - baseIndex > 0) {
                    placeCursorInternal(cursorLine, baseIndex, cursorLine, composeEnd, -1, -1, -1, -1, false, false, caretEnabled, false);
                }
            }

            updateCaretState();
            postInvalidate();
            resetComposeState();
            notifyCursorChanged();
            composingText = null;
            return true;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.reset();
            callback.onError(e);
            return true;
        }
    }

    public boolean isSelectionActive()
    {
        // An anchor equal to the end point counts as no selection, even when selectionActive is
        // set.
        return selectionActive && (comparePosition(anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex) != 0);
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
    public void toggleSelectMode()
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

    public void toggleAltSelectMode()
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
     * moveCursorForward treats isComposing as a scroll lock.
     */
    public void toggleScrollLock()
    {
        isComposing = !isComposing;
        refreshSelection();
    }

    protected void notifyCursorChanged()
    {
        if (this.callback != null) {
            this.callback.onCursorChanged(cursorLine, cursorY2);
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
            errorHandler.reset();
            callback.onError(e);
        }
        return 0;
    }

    public String getLineText(int i)
    {
        return ((TextLine) this.lines.get(i)).text;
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
            TextLine line1 = (TextLine) this.lines.get(l1);
            TextLine line2 = (TextLine) this.lines.get(l2);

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
                    TextLine line3 = (TextLine) lines.get(j);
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
            errorHandler.reset();
            callback.onError(e);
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
            errorHandler.reset();
            callback.onError(e);
        }
    }

    protected void insertText(CharSequence text, int newCursorPosition)
    {
        try {
        	caretVisible2 = false;
        	resetComposeState();
        	resetCursorState();

            if (composingText != null && composingText.length() > 0) {
                int s1 = composingText.length();
                int s2 = text.length();
                selectionActive = false;
                // Committed text that is a prefix of the composing text is recorded as an insert
                // (kind 0) at baseIndex. If composing text remains beyond it, placeCursorInternal
                // is called from baseIndex + s2 to composeEnd.
                if (s1 >= s2 && composingText.subSequence(0, s2).equals(text)) {
                    saveEdit(0, false, cursorLine, baseIndex, cursorLine, baseIndex, cursorLine, baseIndex, cursorLine, baseIndex + s2, text.toString(), "");
                    if (s1 > s2) {
                        int tmpCursorPos = baseIndex + s2;

                        placeCursorInternal(cursorLine, tmpCursorPos, cursorLine, composeEnd, -1, -1, -1, -1, true, false, true, false);
                    } else {
                        placeCursor(currentLine, textPaint2, contentWidth, 0, true, false, true);
                    }
                } else {
                    // Otherwise the whole composing range goes to placeCursorInternal and the
                    // committed text is inserted at baseIndex.
                    placeCursorInternal(cursorLine, baseIndex, cursorLine, composeEnd, -1, -1, -1, -1, true, false, true, false);
                    placeCursorAt(cursorLine, baseIndex, -1, -1, -1, -1, text.toString(), false, true);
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
                        changeIndent(anchorLine3,
                            selectStartCharIndex,
                            selectEndLineNo,
                            selectEndCharIndex,
                            false);
                    UpdateAfterMove();
                    } else {
                        replaceSelectionText(anchorLine3,
                            selectStartCharIndex,
                            selectEndLineNo,
                            selectEndCharIndex,
                            -1, -1, -1, -1, text.toString(), true, true);
                    UpdateAfterMove();
                    }
                } else {
                    selectionActive = false;
                    placeCursorAt(cursorLine, cursorCharIndex, -1, -1, -1, -1, text.toString(), false, true);
                }
            } else {
                selectionActive = false;
            }
            if (selectMode) {
                selectMode = false;
                exitSelectMode();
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
            errorHandler.reset();
            callback.onError(e);
        }
    }

    /**
     * Selects the whole current line up to the start of the next one; on the last line the
     * selection ends at the line's end. Clears altSelectMode afterwards.
     */
    public void moveCursorDown(boolean doContinue)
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
                    tmpCursorPosition2 = insertTextAt(nlParagraphs, nlNewLines, text, true, true);
                } else {
                    tmpCursorPosition2 = insertTextAt(lineOffset, charOffset, text, true, true);
                }

                int linesAdded = tmpCursorPosition1[2] + tmpCursorPosition2[2];
                int scrollY = scrollView.getScrollY();

                anchorLine3 = nlParagraphs;
                selectStartCharIndex = nlNewLines;

                TextLine tl = (TextLine) lines.get(anchorLine3);
                int[] anchorPosition = toLinePosition(tl, selectStartCharIndex);

                anchorX2 = getRowExtent(tl, anchorPosition[0], anchorPosition[1])[0];
                int dy = offsetPosition(anchorX, anchorY, anchorLine3, anchorPosition[0]);
                anchorY2 = scrollY + topPadding + dy * lineHeight;

                // When scrolled above minScrollY, rows start lower by the difference, so the
                // screen y is pushed down by the same amount that getCursorAt adds.
                if (scrollY < minScrollY) {
                    anchorY2 += minScrollY - scrollY;
                }

                cursorLine = lineOffset;
                cursorCharIndex = charOffset;
                currentLine = (TextLine) this.lines.get(this.cursorLine);
                int[] cursorPosition = toLinePosition(this.currentLine, this.cursorCharIndex);
                int[] position2 = getRowExtent(this.currentLine, cursorPosition[0], cursorPosition[1]);

                cursorX = position2[0];
                cursorY2 = position2[1];
                caretColumn = cursorCharIndex;
                caretX = cursorX;
                int rowOffset = offsetPosition(anchorX, anchorY, cursorLine, cursorPosition[0]);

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

            resetCursorState();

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
            int[] cursorPosition2 = this.insertTextAt(nlParagraphs, nlNewLines, text, true, true);
            int l = cursorPosition1[2] + cursorPosition2[2];

            int scrollY = scrollView.getScrollY();
            // The selection keeps its direction. A forward original range puts the anchor at the
            // drop point and the cursor after the inserted text; a backward one does the reverse.
            if (compare == -1) {
                anchorLine3 = nlParagraphs;
                selectStartCharIndex = nlNewLines;
                cursorLine = cursorPosition2[0];
                cursorCharIndex = cursorPosition2[1];
            } else {
                anchorLine3 = cursorPosition2[0];
                selectStartCharIndex = cursorPosition2[1];
                cursorLine = nlParagraphs;
                cursorCharIndex = nlNewLines;
            }

            TextLine tl = (TextLine) lines.get(this.anchorLine3);
            int[] ap = toLinePosition(tl, selectStartCharIndex);
            anchorX2 = getRowExtent(tl, ap[0], ap[1])[0];
            int dy = offsetPosition(anchorX, anchorY, anchorLine3, ap[0]);
            anchorY2 = scrollY + topPadding + dy * lineHeight;
            if (scrollY < minScrollY) {
                anchorY2 += minScrollY - scrollY;
            }

            currentLine = (TextLine) this.lines.get(this.cursorLine);
            int[] cp = this.toLinePosition(currentLine, cursorCharIndex);
            int[] position2 = this.getRowExtent(currentLine, cp[0], cp[1]);
            this.cursorX = position2[0];
            this.cursorY2 = position2[1];
            this.caretColumn = this.cursorCharIndex;
            this.caretX = this.cursorX;

            int rowOffset = this.offsetPosition(this.anchorX, this.anchorY, this.cursorLine, cp[0]);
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
            saveEdit(3, useRange, fromLine, fromCharIndex, toLine, toCharIndex, anchorLine3, selectStartCharIndex, cursorLine, cursorCharIndex, text, "");

            return true;
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.reset();
            callback.onError(e);
            return false;
        }
    }

    /**
     * This moves down one display row, scrolls, or jumps to the end of the text when isSelect or
     * altSticky is set. It returns true on every path.
     */
    public boolean moveCursorForward(boolean isSelect, boolean isSelectMode, boolean isScroll)
    {
    	dirty2 = true;
    	resetCaretBlink();
    	resetCursorState();
        dragging = false;
        // isComposing acts as the scroll lock set by toggleScrollLock. The view scrolls by one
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
                anchorLine3 = cursorLine;
                selectStartCharIndex = cursorCharIndex;
                anchorX2 = cursorX;
                anchorY2 = cursorY;
                selectionActive = true;
            }
            int[] linePos = toLinePosition(currentLine, cursorCharIndex);
            int lastLineNo = lines.size() - 1;
            TextLine lastLine = (TextLine) lines.get(lastLineNo);
            // The number of rows from the cursor's row to the last row of the last line. It must
            // be computed before cursorLine is overwritten, and cursorY advances by that many
            // lines.
            int rows = offsetPosition(cursorLine, linePos[0], lastLineNo, countLineStarts(lastLine) - 1);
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
            UpdateAfterMove();
            return true;
        }

        boolean selectionChanged = false;
        if ((isSelectMode) || (altSelectMode) || (selectMode)) {
            selectionChanged = true;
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
        } else if (selectionActive) {
            selectionActive = false;
            selectionChanged = true;
        }

        int[] tokenInfo = toLinePosition(currentLine, cursorCharIndex);
        int[] offsetInfo = offsetRows(cursorLine, tokenInfo[0], 1);
        if (offsetInfo == null) {
            return true;
        }

        // A nonzero third value from offsetRows leaves the cursor where it is; only the view is
        // scrolled.
        if (offsetInfo[2] != 0) {
            scrollCursorIntoView(cursorLine, offsetInfo[1], cursorCharIndex, cursorY, selectionChanged);
            UpdateAfterMove();
            return true;
        }

        if (cursorLine != offsetInfo[0]) {
            cursorLine = offsetInfo[0];
            currentLine = ((TextLine) lines.get(cursorLine));
        }

        // caretColumn and caretX are passed unchanged, so repeated vertical moves keep the column
        // set by the last horizontal positioning.
        int[] wrapInfo = findWrapPoint(currentLine, offsetInfo[0], offsetInfo[1], caretColumn, caretX);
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
        UpdateAfterMove();

        return true;
    }

    /**
     * Maps a point in view coordinates to a text position. res[0] is the line index, res[1] the
     * row within that line and res[4] the row's top y. Returns null when the row is outside the
     * text, when findCharAtX finds nothing, or on error.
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

            int[] textPos = offsetRows(anchorX, anchorY, relativePos);

            // A nonzero shortfall equal to the requested offset means no row exists at that y, so
            // no position is returned.
            if ((textPos[2] != 0) && (textPos[2] == relativePos)) {
                return null;
            }

            TextLine tl = (TextLine) lines.get(textPos[0]);
            int[] wrapPos = findCharAtX(tl, textPos[0], textPos[1], targetX);
            if (wrapPos == null) {
                return null;
            }

            int actualTop = traY + (relativePos - textPos[2]) * lineHeight;

            // The very first row of the text is pinned to minScrollY.
            if(textPos[0] == 0 && textPos[1] == 0) {
            	actualTop = minScrollY;
            }

            // Normally fields 0–2 of findCharAtX's result are used and res[6] is 1. When x lands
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
            errorHandler.reset();
            callback.onError(e);
        }
        return null;
    }

}
