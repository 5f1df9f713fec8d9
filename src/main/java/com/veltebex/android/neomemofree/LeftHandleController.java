/*
 * Places and moves the left selection handle of a TextEditView. onSelectionValid shows the handle
 * or stores a target. onHandleDragged turns drag points into text positions and writes them into
 * the view's selection fields. onSelectionInvalid hides the handle. In select-all mode a 4100 ms
 * fade runs; when it ends, the timeout task reschedules it if the handle is still touched, and
 * otherwise ends select mode.
 */
package com.veltebex.android.neomemofree;

import android.util.Log;
import android.view.animation.AlphaAnimation;

import com.veltebex.android.util.ErrorFormatter;

/**
 * Controls the left selection handle.
 */
public class LeftHandleController implements SelectionHandleListener {
    /**
     * Handle for one end of the selection. With the caret visible it tracks the anchor
     * (selectStartX/selectStartY); otherwise it tracks the cursor (cursorX/cursorY).
     */
    protected final SelectionHandle handle;

    /**
     * Posted on the edit view by scheduleFade. Each post first removes the pending one, so
     * repeated scheduling moves the deadline back instead of stacking.
     */
    protected final Runnable hideTask;

	/**
	 * Set false when a selection becomes valid and back to true by the fade timeout task.
	 * onHandleDown restarts the fade only while it is false.
	 */
	protected boolean visible;

    /**
     * Fades alpha from 0.8 to 0.1 over 4100 ms, the same delay scheduleFade callers pass, so the
     * handle is almost transparent when hideTask fires.
     */
    protected AlphaAnimation fadeAnimation;

    final TextEditView editView;

    protected LeftHandleController(TextEditView view) {
        this.editView = view;
        visible = true;

        hideTask = new LeftFadeTimeoutTask(this);
        this.handle = new SelectionHandle(view, this, 0);
        fadeAnimation = new AlphaAnimation(0.8f, 0.1f);
        fadeAnimation.setDuration(4100L);
        fadeAnimation.setStartOffset(0);
        this.handle.setAnimation(fadeAnimation);
    }

    /**
     * Stops any running fade and clears visible. If the tracked point is on screen, the handle is
     * moved and shown; if not, the point is only stored in targetX/targetY.
     */
    @Override
    public void onSelectionValid() {
    	handle.clearAnimation();
    	visible = false;
    	if (editView.caretVisible) {
    		if (isPointVisible(editView.selectStartX, editView.selectStartY)) {
            	moveHandle(editView.selectStartX, editView.selectStartY);
                handle.show();
                // In select-all mode the fade starts at once and hideTask is set for 4100 ms.
                if (editView.selectAll) {
                	handle.startAnimation(fadeAnimation);
    		    	scheduleFade(4100);
                }

    		} else {
            	handle.targetX = editView.selectStartX;
            	handle.targetY = editView.selectStartY;
    		}
    	} else {
    		if (isPointVisible(editView.cursorX, editView.cursorY)) {
            	moveHandle(editView.cursorX, editView.cursorY);
                handle.show();
                if (editView.selectAll) {
                	handle.startAnimation(fadeAnimation);
    		    	scheduleFade(4100);
                }

    		} else {
            	handle.targetX = editView.cursorX;
            	handle.targetY = editView.cursorY;
    		}
    	}
    }

    /**
     * Replaces any pending hideTask with one delayed by delay ms and restarts the fade from its
     * beginning, so the fade and the timeout stay in step.
     */
    protected void scheduleFade(int delay) {
		editView.removeCallbacks(hideTask);
		editView.postDelayed(hideTask, delay);
		handle.clearAnimation();
    	handle.startAnimation(fadeAnimation);
    }

	/**
	 * In select-all mode, every move restarts this controller's fade and also calls scheduleFade
	 * on editView.cursorController.
	 */
	public void moveHandle(int x, int y) {
        handle.updatePosition(x, y);
        if (editView.selectAll) {
	    	scheduleFade(4100);
	    	editView.cursorController.scheduleFade(4100);
        }
    }

    /**
     * Moves this end only when the new position stays strictly before the other end; a drag onto
     * or past it changes nothing. Any throwable is logged and reported through errorHandler.stop
     * and callback.sendErrorMessage instead of being thrown.
     */
    @Override
    public void onHandleDragged(SelectionHandle selHandle, int x, int y) {
		try {
			editView.dirty2 = true;
			editView.resetCaretBlink();

			// getCursorAt returns line [0], char index [2], x [3] and y [4]; [1] goes to
			// scrollCursorIntoView and [5] to cursorY2. Null means nothing to move to.
			int result[] = editView.getCursorAt(x , y);
			if (result == null) {
				return;
			}
			if (editView.caretVisible) {
		    	if ((result[0] < editView.cursorLine)
			    		|| ((result[0]  == editView.cursorLine) && (result[2] < editView.cursorCharIndex))) {
		    		editView.selectStartLineNo = result[0];
		    		editView.selectStartCharIndex = result[2];
		    		editView.selectStartX = result[3];
		    		editView.selectStartY = result[4];
					TextLine line = editView.lines.get(editView.selectStartLineNo);
					int charLoc[] = editView.toLinePosition(line, editView.selectStartCharIndex);
					// The offset is the rowWidths entry chosen by the first value toLinePosition
					// returns for the new position.
					float lastCharOffset = line.rowWidths[charLoc[0]];
		    		// If this call scrolls, the method returns before moving the handle, redrawing
		    		// or pushing back select-all fades.
		    		boolean scrolled = editView.scrollCursorIntoView(result[0], result[1], editView.selectStartCharIndex, result[4], true);
		    		if (scrolled) {
		    			return;
		    		}
					// A drag left of the view (x < 0) pins the handle to x 0 instead of the text
					// column. For example, with padding 10, row width 200 and x = -5, the handle
					// goes to (0, y).
					if ((editView.defaultPadding + lastCharOffset) > x) {
						if (x < 0) {
							handle.updatePosition(0, result[4]);
						} else {
							handle.updatePosition(result[3], result[4]);
						}
					} else {
						handle.updatePosition(result[3], result[4]);
					}
					editView.redrawView();
				}
			} else {
		    	// Cursor case: only positions before the anchor are accepted. The cursor line,
		    	// coordinates and selection end all take the new position before the scroll check.
		    	if ((result[0] < editView.selectStartLineNo)
			    		|| ((result[0] == editView.selectStartLineNo) && (result[2] < editView.selectStartCharIndex))) {
					// currentLine is fetched again only when the line number changes.
					if (editView.cursorLine != result[0]) {
						editView.cursorLine = result[0];
						editView.currentLine = editView.lines.get(result[0]);
					}
					editView.cursorY = result[4];
					editView.selectEndLineNo = editView.cursorLine;
					editView.selectEndCharIndex = editView.cursorCharIndex = result[2];
					editView.cursorX = result[3];
					editView.cursorY2 = result[5];
		    		boolean scrolled = editView.scrollCursorIntoView(editView.cursorLine, result[1],
		    				editView.cursorCharIndex, editView.cursorY, true);
		    		if (scrolled) {
		    			return;
		    		}
					// notifyCursorChanged runs only when no scroll happened, because a scrolling
					// drag has already returned.
					editView.notifyCursorChanged();
					int charLoc[] = editView.toLinePosition(editView.currentLine, editView.cursorCharIndex);
					float lastCharOffset = editView.currentLine.rowWidths[charLoc[0]];
					if ((editView.defaultPadding + lastCharOffset) > x) {
						if (x < 0) {
							handle.updatePosition(0, editView.cursorY);
						} else {
							handle.updatePosition(editView.cursorX, editView.cursorY);
						}
					} else {
						handle.updatePosition(editView.cursorX, editView.cursorY);
					}
					editView.redrawView();
				}
			}
			// A drag in select-all mode pushes both fades back another 4100 ms.
			if (editView.selectAll) {
		    	scheduleFade(4100);
		    	editView.cursorController.scheduleFade(4100);
			}
		} catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			editView.errorHandler.stop();
			editView.callback.sendErrorMessage(e);
		}
    }

	/**
	 * Hides the handle, stops its fade and cancels any pending hideTask. selectMode is cleared
	 * only when selectAll is set.
	 */
	@Override
	public void onSelectionInvalid() {
    	handle.hide();
    	handle.clearAnimation();

    	editView.removeCallbacks(hideTask);

        if (editView.selectAll) {
        	editView.selectMode = false;
        }
	}

	/**
	 * Only y is checked; x is ignored. The point counts as visible when a line starting at y
	 * overlaps scrollY to scrollY + layoutThreshold. For example, with scrollY 1000, lineHeight 40
	 * and threshold 800, y 970 counts (1010 >= 1000) but y 1801 does not.
	 */
	public boolean isPointVisible(int x, int y) {
        int hostTop = editView.scrollView.getScrollY();
        return (y + editView.lineHeight >= hostTop) && (y <= (hostTop + editView.layoutThreshold));
	}

	@Override
	public void onHandleDown() {
        handle.checkSelection();

    	// The fade restarts only when there is no selection, select-all is set and the previous
    	// fade has not yet timed out.
    	if (!editView.hasSelection && editView.selectAll && !visible) {
	    	scheduleFade(4100);
        }
	}

	public boolean isHandleVisible() {
		return handle.isShowing();
	}

	/**
	 * Leaving touch mode hides the handle, as if the selection had become invalid.
	 */
	@Override
	public void onTouchModeChanged(boolean isInTouchMode) {
		if (!isInTouchMode) {
			onSelectionInvalid();
		}
	}
}
