package com.veltebex.android.neomemofree;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import com.veltebex.android.util.ErrorFormatter;
import java.util.ArrayList;

public class TextEditView extends View 
implements ViewTreeObserver.OnPreDrawListener {
    protected TextEditViewEventListener callback;

    ///////////////////////////////////////////////
    // General
    ///////////////////////////////////////////////
    protected boolean dirty2;
    protected EditCommandsDbHelper inputHelper;
    protected TextEditState editState;

    ///////////////////////////////////////////////
    // Text Info
    ///////////////////////////////////////////////
    protected ArrayList lines;
    protected int selectEndLineNo, selectEndCharIndex,
            selectStartLineNo, selectStartCharIndex,
            caretColumn, anchorX, anchorY,
            anchorX2, anchorY2, anchorLine2,
            anchorOffset2, contentHeight;
    
    protected TextLine currentLine;
    protected TouchState[] charStyles;
    
    ///////////////////////////////////////////////
    // Composing
    ///////////////////////////////////////////////
    protected boolean composing, isComposing;
    
    ///////////////////////////////////////////////
    // Rendering
    ///////////////////////////////////////////////
    protected Bitmap textBitmap;
    protected int baseScrollY, minScrollY, 
            topPadding, layoutThreshold;
    
    ///////////////////////////////////////////////
    // Caret Position
    ///////////////////////////////////////////////
    protected float caretX, cellWidth;
    protected int baseWidth, lineHeight = 14,
            cursorX, cursorY, cursorCharIndex,
            cursorLine, cursorY2;
    protected boolean caretEnabled;

    ///////////////////////////////////////////////
    // Mouse Tracking
    ///////////////////////////////////////////////
    protected long lastTapTime;
    protected int lastTapX, lastTapY;
    protected boolean flagY;

    protected boolean selectMode;
    
    protected boolean selectionActive, hasSelection, 
    		altSelectMode, altLocked, altLocked2, altSticky,
            ctrlSticky;

    ///////////////////////////////////////////////
    // Font info
    ///////////////////////////////////////////////
    protected int fontSize = 18;

    protected String fontFamily = FontFamilies.names[0];

    public ScrollRefreshHandler errorHandler; 

    ///////////////////////////////////////////////
    // Scroll
    ///////////////////////////////////////////////
    protected TextEditScrollView scrollView;
    
    /**
     * Bound to the looper of the thread that constructs the view.
     */
    protected Handler handler = new Handler();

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
	            textLine = (TextLine)lines.get(lineNumber);
	            int lineControls = countLineStarts(textLine);
	            if(columnNumber >= lineControls) {
	                columnNumber = lineControls - 1;
	            }
	        }
	        else {
	            lineNumber = numLines - 1;
	            textLine = (TextLine)lines.get(lineNumber);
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
                        TextLine tl = (TextLine)lines.get(i);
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
                        TextLine tl = (TextLine)lines.get(i);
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
                    textLine = (TextLine)lines.get(lineNumber);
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
            errorHandler.cancel();
			callback.onError(e);
    	}
    	return null;
    }
    
    protected int[] getLineStarts(TextLine timg) {
    	return timg.lineStarts;
    }

    /**
     * Splits a character index into {row, offset in that row} using the ascending lineStarts. For
     * example, starts {0,10,20} give 15 -> {1,5}, 10 -> {1,0} and 25 -> {2,5}. With a single
     * start, the index is returned unchanged as the offset of row 0.
     */
    protected int[] toLinePosition(TextLine layoutRuns, int num) {
        int pos = num;
        int offset;
        int[] lineAndCharNumber;
        int numRuns = layoutRuns.lineStarts.length;
        if(numRuns != 1) {
        	for(int a = 1; a < numRuns; a++) {
        		if(pos < layoutRuns.lineStarts[a]) {
        			lineAndCharNumber = new int[2];
        			lineAndCharNumber[0] = a - 1;
        			offset = pos - layoutRuns.lineStarts[a - 1];
        			lineAndCharNumber[1] = offset;
	                return lineAndCharNumber;
            	}
        	}
        	lineAndCharNumber = new int[2];
        	lineAndCharNumber[0] = numRuns - 1;
        	offset = pos - layoutRuns.lineStarts[numRuns - 1];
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
                    TextLine timg = (TextLine)lines.get(pos);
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
            errorHandler.cancel();
			callback.onError(e);
			return "";
    	}
    }

	/**
	 * Returns "" when nothing is selected. deleteSelection is passed through unchanged.
	 */
	public String getSelectedText(boolean deleteSelection) {
        if(!isTextSelected()) {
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
    protected void reset() {
    	clearCursorState();
    	errorHandler.cancel();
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
     * Recomputes the first visible row (anchorX, anchorY) and the last one (anchorLine2,
     * anchorOffset2) from the cursor row's top sy and the current scroll, then drops caches of
     * lines that left that range.
     */
    protected void updateVisibleRange(
    		int lineNumA, int lineGraphNum,
    		int charIndexA, int sy) {
    	int oldAnchorX = anchorX,
    			oldAnchorLine2 = anchorLine2;
        
        TextLine textLine = (TextLine)lines.get(lineNumA);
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
                TextLine tl2 = (TextLine)lines.get(lineNum);
                int lgcount = countLineStarts(tl2);
                diffY = diff - lineHeight * lgcount;
                if(diffY <= 0) {
                    this.anchorX = lineNum;
                    this.anchorY = lgcount - (diff / lineHeight);
                    if((diff - (diff / lineHeight) * lineHeight) > 0) {
                        if(anchorY > 0) {
                        	anchorY--;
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
            this.anchorX = lineNumA;
            this.anchorY = lineGraphNum - ((sy - y) / lineHeight);
            if(diffY != 0 && anchorY > 0) {
            	anchorY--;
            }
        }
        // 末尾行の位置計算
        int restY = (y + layoutThreshold) - 
        		(sy + lineHeight);
        int lgcount = countLineStarts(textLine);
        diffY = restY - (lgcount - (lineGraphNum + 1)) * lineHeight;
        // Example: restY 58, a cursor line of 3 rows at row 2, and lineHeight 14. A next line of 2
        // rows leaves 30 px, and a following line of 5 rows absorbs it, giving anchorOffset2 = 30
        // / 14 = 2, then 3 for the partial row. If no later line absorbs the space, the last
        // anchor is the cursor line's final row.
        if(diffY > 0) {
        	lineNum = lineNumA + 1;
        	int numLines = lines.size();
        	int flag = 0, gap;
        	while(lineNum < numLines) {
        		TextLine tl3 = (TextLine)lines.get(lineNum);
        		lgcount = countLineStarts(tl3);
                gap = diffY - lineHeight * lgcount;
                if(gap <= 0) {
                    this.anchorLine2 = lineNum;
                    this.anchorOffset2 = (diffY / lineHeight);
                    if(gap != 0) {
                    	if(anchorOffset2 < (lgcount - 1)) {
                    		anchorOffset2++;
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
                this.anchorLine2 = lineNumA;
                this.anchorOffset2 = countLineStarts(textLine) - 1;
            }
        }
        else {
            this.anchorLine2 = lineNumA;
            this.anchorOffset2 = (restY / lineHeight) + lineGraphNum;
            if(diffY != 0) {
            	if(anchorOffset2 < ((countLineStarts(textLine)) - 1)) {
            		anchorOffset2++;
            	} 
            }
        }
        // 表示範囲外になった行のキャッシュをクリア
        int n = Math.min(anchorX, lines.size());
        for(int a = oldAnchorX; a < n; a++) {
        	if(a != lineNumA) {
        		TextLine tl3 = (TextLine) lines.get(a);
        		tl3.drawCache = null;
        		tl3.measureCache = null;
        	}
        }

        n = Math.min(oldAnchorLine2, lines.size());
        for(int a = anchorLine2; a < n; a++) {
        	if(a != lineNumA) {
        		TextLine tl3 = (TextLine) lines.get(a);
        		tl3.drawCache = null;
        		tl3.measureCache = null;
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
	    	clearCursorState();
	    	
	    	int[] spos = toLinePosition((TextLine) lines.get(startLine), startX);
	    	TextLine endTextLine = (TextLine) lines.get(endLine);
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
			notifyCursorUpdated();
    	} catch(Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.cancel();
			callback.onError(e);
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
        				charStyles[a].underline = true;
        			}
        		}
        		else if(spans[i] instanceof ForegroundColorSpan) {
        			ForegroundColorSpan cspan = (ForegroundColorSpan) spans[i];
        			for(int a = start; a < end; a++) {
        				charStyles[a].foregroundColor = cspan.getForegroundColor();
        			}
        		}
        		else if(spans[i] instanceof BackgroundColorSpan) {
        			BackgroundColorSpan cspan = (BackgroundColorSpan) spans[i];
        			for(int a = start; a < end; a++) {
        				charStyles[a].backgroundColor = cspan.getBackgroundColor();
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
	public boolean moveCursorByKey(boolean leftKey, boolean extendBlock, boolean wordwise) {
    	dirty2 = true;
    	resetCaretBlink();
    	clearCursorState();
    	hasSelection = false;
    	
		// selectStart is fixed only when a selection begins, so repeated extends keep the original
		// anchor. selectEnd follows the cursor whether or not a selection is active.
		if(leftKey || altSticky) {
            if(extendBlock || altSelectMode || selectMode) {
                if(!selectionActive) {
                	selectStartLineNo = cursorLine;
                	selectStartCharIndex = cursorCharIndex;
                	anchorX2 = cursorX;
	        		anchorY2 = cursorY;
	        		selectionActive = true;
                }
            }
            int[] pos = toLinePosition(currentLine, cursorCharIndex);
            cursorCharIndex = getLineStarts(currentLine)[pos[0]];
            cursorX = 0;
            cursorY2 = currentLine.rowOffsets[pos[0]];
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
	    	updateCursorPosition();
			invalidate();
			
			notifyCursorChanged();
			notifyCursorUpdated();
			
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
	                	anchorX2 = cursorX;
	                	anchorY2 = cursorY;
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
				
				scrollCursorIntoView(cursorLine, epos[1], cursorCharIndex, cursorY, !selectionActive);
				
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
				notifyCursorUpdated();
				return true;
			}
		}
		boolean draw;
    	if(!extendBlock && !altSelectMode && !selectMode) {
    		if(selectionActive) {
	        	// 選択状態の解除 
	        	selectionActive = false;
	        	notifyCursorUpdated();
	        	
	        	// Dropping a selection whose start precedes its end puts the cursor at the start
	        	// and consumes the key press. Otherwise draw is set and the normal one-step move
	        	// still happens.
	        	if(comparePosition(selectStartLineNo, selectStartCharIndex, 
	        			selectEndLineNo, selectEndCharIndex) < 0) {
	        		// start < end の場合は選択開始位置へカーソルを戻す
	        		int[] spos = toLinePosition(
	        				(TextLine) lines.get(selectStartLineNo), 
	        				selectStartCharIndex);
		    		int[] epos = toLinePosition(currentLine, cursorCharIndex);
		    		int lineOffset = getOffsetBetween(
		    				cursorLine, epos[0], selectStartLineNo, spos[0]);
		    		int sy = cursorY;
		        	cursorY = sy + (lineOffset * lineHeight);
	        		if(cursorLine != selectStartLineNo) {
	        			cursorLine = selectStartLineNo;
	        			currentLine = (TextLine) lines.get(cursorLine);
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
	    			notifyCursorUpdated();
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
                anchorX2 = cursorX;
                anchorY2 = cursorY;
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
	            currentLine = (TextLine)lines.get(cursorLine);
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
			notifyCursorUpdated();
        }
        else {
	        scrollCursorIntoView(cursorLine, position[5], cursorCharIndex, cursorY, draw);
			notifyCursorUpdated();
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
            TextLine ts = (TextLine)lines.get(startLine);
            num += (countLineStarts(ts) - startX);
            int i = startLine + 1;
            while(i < endLine) {
                num += countLineStarts((TextLine)lines.get(i));
                i++;
            }
            num += endX;
        } catch(Throwable e) {
        	Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.cancel();
			callback.onError(e);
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
                    TextLine timg = (TextLine)lines.get(pos);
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
            errorHandler.cancel();
			callback.onError(e);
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
						updateCursorPosition();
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
							updateCursorPosition();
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
						updateCursorPosition();
					}
			    	postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(),
			          	scrollView.getScrollY() + textBitmap.getHeight());
                    notifyCursorChanged();
	            }
			}

    	} catch(Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
            errorHandler.cancel();
			callback.onError(e);
    	}
    	return scrolled;
    }
}
