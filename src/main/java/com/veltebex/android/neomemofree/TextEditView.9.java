package com.veltebex.android.neomemofree;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import java.util.ArrayList;

import com.veltebex.android.compat.input.KeyEventCompat;
import com.veltebex.android.util.ErrorFormatter;

public class TextEditView extends View implements ViewTreeObserver.OnPreDrawListener
{
    /** テキストを描画するビットマップ */
    protected Bitmap textBitmap;

	/** カーソル点滅タイミング計測用の基準時刻 */
	protected long blinkBaseTime;

    protected TextEditScrollView scrollView;

    public ScrollRefreshHandler errorHandler;

	protected float cellWidth;
	protected float wideCharWidth;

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

	/** 描画対応のカーソル幅 */
	protected int lineGap = 2;

	protected boolean autoScroll = true;
	protected boolean readOnly = false;

	protected String fontFamily = LineBreaks.lineBreaks[0];

	protected boolean selectMode;
	protected boolean hasSelection;
	protected boolean hasLongPressed;
	protected boolean editable;

    /** イベントを返すインターフェース */
    protected TextEditViewEventListener callback;

	/** trueの場合、次の描画でカーソルを必ず表示する */
    protected boolean dirty2;

	/** 作業ライン */
    protected ArrayList lines;

	/** 現在のカーソル位置 */
	protected int cursorLine;
	protected int cursorCharIndex;

	/** 画面先頭に表示しているライン、その折り返し行、その描画位置 */
	protected int firstVisibleLine;
	protected int firstVisibleTop;
	protected int firstVisibleRow;

	protected int anchorLine;
	protected int caretColumn;
	protected float caretX;

    /** カーソルのX描画位置 */
    protected int cursorX;
    /** カーソルのY描画位置 */
    protected int cursorY;

	/** 選択範囲の始端と終端 */
	protected int anchorLine3;
	protected int selectStartCharIndex;
	protected int selectEndLineNo;
	protected int selectEndCharIndex;
	protected int anchorX2;
	protected int anchorY2;

    protected boolean selectionActive;

	protected int cursorY2;

	protected int scrollBarWidth;
	protected int scrollBarWidth2;
	protected int scrollMoveFrameWidth;

	protected long lastTapTime;

	/** 最後にセンターキーを操作した時刻 */
	protected long lastMoveTime;

	/** センターキーの連続操作回数 */
	protected int pointerId;

	/** 変換中の文字 */
	protected CharSequence composingText;
	protected boolean composing;

	/** trueの場合、カーソルを描画しない */
	protected boolean caretHidden;

	/** Alt,Shift,Function,Symキーの状態 */
	protected boolean altLocked;
	/**
	 * altSticky and altLocked are Alt's one-shot and lock flags. altSelectMode and altLocked2 are
	 * the same pair for Shift.
	 */
	protected boolean altSticky;
	protected boolean altLocked2;
	/**
	 * Set while the Function key is down. It is cleared on release and after any typed key.
	 */
	protected boolean ctrlSticky;
	/**
	 * Set by a Sym press. It is cleared on Sym release or after any typed key.
	 */
	protected boolean flagY;
	protected boolean altSelectMode;

	/** 修飾キーを押下したことを示すフラグ */
	protected boolean autoScrolling;

	/** Ctrlキーの押下状態 */
	protected boolean isComposing;

	protected int minScrollY;
	protected int defaultPadding;

	protected boolean extendingSelection;
	protected boolean hasPendingDrag;
	protected boolean matchCase;

    /** IME入力オブジェクト */
    protected TextEditInputConnection cursorState;

	/** カレントカーソル位置のライン */
	protected TextLine currentLine;

    protected SelectionHandleController startHandle;

	/** クリップボード操作管理オブジェクト */
	protected ClipboardManager clipboard;

    protected Paint textPaint;

    /** カーソルペイント */
    protected Paint cursorPaint;

	protected Paint backgroundPaint2;

	public boolean moveToLineStart(boolean ctrl, boolean extend, boolean collapse)
	{
		// 状態をクリア
        dirty2 = true;
		resetCaretBlink();
		clearSelectionState();
		hasSelection = false;
		
		// When extending, the anchor is set to the cursor only if no selection is active yet, so
		// later moves change only the selection end. Without extending, any active selection is
		// dropped.
		if (extend || altSelectMode || selectMode) {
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

			// Sym, Function and Ctrl states are used up by this move.
			flagY = ctrlSticky = isComposing = false;
			refreshSelection();
		} else if (selectionActive) {
			selectionActive = false;
        }

		// 行先頭へ
		if (collapse || isComposing) {
			if ((extend || altSelectMode || selectMode) && !selectionActive) {
				anchorLine3 = cursorLine;
				selectStartCharIndex = cursorCharIndex;
				selectEndLineNo = cursorLine;
				selectEndCharIndex = cursorCharIndex;
				anchorX2 = cursorX;
				anchorY2 = cursorY;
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
				cursorY2 = currentLine.columnOffsets[location[0]];

			if (selectionActive) {
				selectEndLineNo = cursorLine;
				selectEndCharIndex = cursorCharIndex;
			}

            scrollCursorIntoView(cursorLine, location[0], cursorCharIndex, cursorY, true);
			notifyCursorChanged();

		}

		onEditCompleted();
		return true;
	}

    /**
     * The text of the selected range is read before the selection state is cleared, then handed to
     * moveSelection together with the range.
     */
    protected void restoreSelection() {
        String oldText = getTextBetween(anchorLine3, selectStartCharIndex,
                selectEndLineNo, selectEndCharIndex, true);
        hasSelection = false;
        
		clearSelectionState();
		
        if (!moveSelection(anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex,
                cursorLine, cursorCharIndex, -1, -1, oldText, true, true)) {
            
            // If moveSelection returns false, the cursor is placed at the selection end and its
            // drawing position is recomputed.
            if (cursorLine != selectEndLineNo) {
                cursorLine = selectEndLineNo;
                currentLine = (TextLine)lines.get(cursorLine);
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
            int top = firstVisibleTop + scrollY;
            // Example: 3 rows below the first visible row, lineHeight 14, firstVisibleTop 5 and
            // scrollY 100 give 3*14 + 105 = 147. A scroll above minScrollY pushes the cursor down
            // by the difference.
            cursorY = rows * lineHeight + top;
            if (scrollY < minScrollY) {
                cursorY += minScrollY - scrollY;
            }
            scrollCursorIntoView(cursorLine, 0, cursorCharIndex, cursorY, true);
            
        }
    }

	public boolean moveToLineEnd(boolean ctrl, boolean extend, boolean collapse)
	{
		// 状態をクリア
        dirty2 = true;
		resetCaretBlink();
		clearSelectionState();
		hasSelection = false;
		
		if (extend || altSelectMode || selectMode) {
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

			flagY = ctrlSticky = isComposing = false;
			refreshSelection();
		} else if (selectionActive) {
			selectionActive = false;
        }

		// 行末へ 描画上の行末位置のカーソル位置を検索し、その行末位置カーソルスタイルへ
		if (collapse || isComposing) {
			if ((extend || altSelectMode || selectMode) && !selectionActive) {
				anchorLine3 = cursorLine;
				selectStartCharIndex = cursorCharIndex;
				selectEndLineNo = cursorLine;
				selectEndCharIndex = cursorCharIndex;
				anchorX2 = cursorX;
				anchorY2 = cursorY;
				selectionActive = true;
			}
			TextLine line = (TextLine)lines.get(lines.size() - 1);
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
		onEditCompleted();
		return true;
	}

	public void cut()
	{
		try {
            dirty2 = true;
			resetCaretBlink();
			clearSelectionState();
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

			// The text is on the clipboard before the range is handed to placeCursorInternal.
			clipboard.setText(selectedText);

            placeCursorInternal(anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex,
                    -1, -1, -1, -1, true, true, true, false);
			onEditCompleted();

			callback.onTextCopied();

			if (selectMode) {
				selectMode = false;
				endSelectMode();
			}
		}
		catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			errorHandler.stop();
			callback.onError(e);
		}
	}

	public void copy()
	{
		try {
            dirty2 = true;
			resetCaretBlink();
			clearSelectionState();

			if (!isSelectionActive()) {
				// 選択中でなければ何もしない
				return;
			}

            String selectedText = getSelectedText(true);
            if (selectedText == null || selectedText.length() == 0) {

				return;
			}

			clipboard.setText(selectedText);

			callback.onTextCopied();

			if (selectMode) {
				selectMode = false;
				endSelectMode();
			}
		}
		catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			errorHandler.stop();
			callback.onError(e);
		}
	}

	public void paste()
	{
		try {
            dirty2 = true;
			resetCaretBlink();
			clearSelectionState();
			hasSelection = false;
			
			CharSequence src = clipboard.getText();

			// A null clipboard inserts nothing, but select mode is still ended.
			if (src != null) {
				if (isSelectionActive()) {
	                placeCursor(anchorLine3, selectStartCharIndex, selectEndLineNo, selectEndCharIndex,
	                        -1, -1, -1, -1, src.toString(), true, true);
					onEditCompleted();
				} else {
	                placeCursorAt(cursorLine, cursorCharIndex, -1, -1, -1, -1, src.toString(), false, true);
				}
			}
			
			if (selectMode) {
				selectMode = false;
				endSelectMode();
			}
		}
		catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			errorHandler.stop();
			callback.onError(e);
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
            handleLongPress();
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
        } else if (!matchCase || !dispatchCommand(
				keyCode, 
				isComposing | (firstSymbol),
				altSymbol | (altSticky),
				secondSymbol | (ctrlSticky),
				nextSymbol | flagY,
				exSymbol | (altSelectMode))) {
			// キーコードによる操作
			switch (keyCode) {

			case KeyEvent.KEYCODE_DPAD_UP:
				return moveUp(altSymbol, exSymbol, firstSymbol);
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return moveCursorVertical(altSymbol, exSymbol, firstSymbol);
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return moveCursorByKey(altSymbol, exSymbol, firstSymbol);
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return moveCursorForward(altSymbol, exSymbol, firstSymbol);

			case KeyEvent.KEYCODE_DPAD_CENTER:
				// A center press within 500 ms of the last counted release is left to onKeyUp,
				// which counts it as a repeated tap.
				if (SystemClock.uptimeMillis() - lastMoveTime > 500) {
					handleCenterKeyDown();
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
					return moveCursorRight(altSymbol, exSymbol, firstSymbol);
				}
			
				return deleteBackward(altSymbol, exSymbol, firstSymbol);

			case KeyEvent.KEYCODE_SEARCH:
				// When autoScroll is off, the search key is consumed. When it is on, a read-only
				// view passes it to the callback, and an editable one returns false so the system
				// handles it.
				if (autoScroll) {
					if (readOnly) {
						callback.onSearchRequested();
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
				return pageUp(altSymbol, exSymbol, firstSymbol);
			} else if (keyCode == KeyEventCompat.KEYCODE_PAGE_DOWN) {
				return pageDown(altSymbol, exSymbol, firstSymbol);
			} else if (keyCode == KeyEventCompat.KEYCODE_FORWARD_DEL) {
				return moveCursorRight(altSymbol, exSymbol, firstSymbol);
			} else if (keyCode == KeyEventCompat.KEYCODE_MOVE_HOME) {
				return moveToLineStart(altSymbol, exSymbol, firstSymbol);
			} else if (keyCode == KeyEventCompat.KEYCODE_MOVE_END) {
				return moveToLineEnd(altSymbol, exSymbol, firstSymbol);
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
				clearSelectionState();

				try {
					// With an active selection, the typed character replaces it. Otherwise it is
					// inserted at the cursor.
					if (isSelectionActive()) {
						placeCursor(
						        anchorLine3,
                                selectStartCharIndex,
                                selectEndLineNo,
                                selectEndCharIndex,
                                -1, -1, -1, -1, src, true, true);
						onEditCompleted();
					} else {
						placeCursorAt(
								cursorLine,
								cursorCharIndex,
                                -1, -1, -1, -1, src, false, true);
					}
				}
				catch (Throwable e) {
					Log.e("NeoMemo Free", ErrorFormatter.format(e));
					errorHandler.stop();
					callback.onError(e);
				}


				refreshSelection();
				return true;
			}
		} else {

			// This branch is reached only when matchCase is set and dispatchCommand took the key.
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
		// Shortcuts go to dispatchCommand only when matchCase is set, using the one-shot and lock
		// states without the event's held keys.
		return matchCase && dispatchCommand(keyCode, isComposing, altSticky, ctrlSticky, flagY, altSelectMode) 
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
                clearSelectionState();
            }
            if(!composing){
                long t = SystemClock.uptimeMillis();
                // Taps within 500 ms of each other are counted. The second selects the word at the
                // cursor, the third calls moveCursorDown(true), and the fourth clears the
                // selection and restarts the count at 1.
                if((t - lastMoveTime) <= 500){
                    pointerId++;
                    lastMoveTime = t;
                    switch(pointerId){
                    case 3:
                        moveCursorDown(true);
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
                            onEditCompleted();
                        }
                        break;
                    case 4:
                            clearSelectionState();
                            pointerId = 1;
                            selectionActive = false;
                            clearSelectionBounds();
                            // Only the bitmap area at the current scroll offset is repainted.
                            postInvalidate(0, scrollView.getScrollY(), textBitmap.getWidth(), scrollView.getScrollY() + textBitmap.getHeight());
                            if(selectMode){
                                selectMode = false;
                                clearSelectionState();
                            }
                            if(altSelectMode){
                                altSelectMode = false;
                                refreshSelection();
                            }
                            onEditCompleted();
                        break;
                    }
                } else {
                    // After a gap longer than 500 ms, the count restarts. In select mode,
                    // lastMoveTime is set to 0 so the next release is not counted as a repeat.
                    handleLongPress();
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
    
}
