/*
 * Drives the single middle cursor handle: it shows the handle when the cursor row is visible,
 * moves the cursor as the handle is dragged, and hides it after 4100 ms when nothing is selected.
 * Each show or move reposts a HideRunnable on the edit view and restarts a fade from 0.8 to 0
 * alpha over the same 4100 ms, so the fade ends as the hide runs. The hidden flag is cleared when
 * the handle is shown and set by HideRunnable.
 */
package com.veltebex.android.neomemofree;

import android.util.Log;
import android.view.animation.AlphaAnimation;

import com.veltebex.android.util.ErrorFormatter;

/**
 * カーソル位置や選択領域を表示するSelectionHandleを操作するクラス。
 *
 */
public class SelectionHandleController implements SelectionHandleListener {
    final TextEditView editView;
    protected final Runnable hideRunnable;
    protected final SelectionHandle handle;
    protected AlphaAnimation fadeAnimation;
    /**
     * True until onSelectionValid; onHandleDown restarts the hide timer only while it is false.
     */
    protected boolean hidden;
    protected SelectionHandleController(final TextEditView editView) {
        this.editView = editView;
        this.hidden = true;
        this.hideRunnable = new HideRunnable(this);
        handle = new SelectionHandle(editView, this, 1);
        fadeAnimation = new AlphaAnimation(0.8f, 0.00f);
        fadeAnimation.setDuration(4100);
        fadeAnimation.setStartOffset(0);

        handle.setAnimation(fadeAnimation);
    }
    
    @Override
    public void onSelectionValid() {
        handle.clearAnimation();
        hidden = false;

        if (isInside(editView.cursorX, editView.cursorY)) {
            moveHandle(editView.cursorX, editView.cursorY);
            handle.show();
            if (!editView.hasSelection) {
                handle.startAnimation(fadeAnimation);
                scheduleHide(4100);
            }
        } else {
            handle.targetX = editView.cursorX;
            handle.targetY = editView.cursorY;
        }
    }

    /**
     * Only one hide can be pending: an earlier request is removed before the new one is posted,
     * and the fade restarts from the start.
     */
    protected void scheduleHide(final int delay) {
        // とりあえず前のやつは消しておく
        editView.removeCallbacks(hideRunnable);
        editView.postDelayed(hideRunnable, delay);
        handle.clearAnimation();
        handle.startAnimation(fadeAnimation);
    }

    public void moveHandle(int newX, int newY) {
        handle.updatePosition(newX, newY);
        if (!editView.hasSelection) {
            scheduleHide(4100);
        }
    }

    @Override
    public void onHandleDragged(final SelectionHandle source, final int newX, final int newY) {
        try {
            editView.dirty2 = true;
            editView.resetCaretBlink();
            // A drag without a selection or alternate mode cancels any active selection.
            if (!editView.hasSelection && !editView.altSelectMode) {
                editView.selectionActive = false;
            }

            final boolean[] hasMoved = editView.moveCursorToPoint(newX, newY); // カーソルの移動

            if (hasMoved != null) {

                editView.notifyCursorChanged();

                if (hasMoved[0] == true) {

                    final int[] cursorIndice = editView.toLinePosition(editView.currentLine, editView.cursorCharIndex);
                    // A point left of the view (newX below 0) within the row width pins the handle
                    // at x 0; other cases follow cursorX.
                    if (((float) editView.currentLine.rowWidths[cursorIndice[0]] + editView.defaultPadding) > newX) {
                        if (newX < 0) {
                                handle.updatePosition(0, editView.cursorY);
                        } else {
                                handle.updatePosition(editView.cursorX, editView.cursorY);
                        }
                    } else {
                            handle.updatePosition(editView.cursorX, editView.cursorY);
                    }

                    if (!editView.hasSelection) {

                        if (editView.selectMode || editView.altSelectMode) {

                            // Follows the scroll only if the view was scrolled since the last
                            // draw, so the text is redrawn before the selection state is
                            // reported.
                            if (editView.lastScrollY != editView.scrollView.getScrollY()) {
                                editView.updateScrollOffsets();
                            }

                            editView.notifySelectionActive();
                        } else if (editView.selectionActive) {
                            editView.selectionActive = false;

                            if (editView.lastScrollY != editView.scrollView.getScrollY()) {
                                editView.updateScrollOffsets();
                            }

                            editView.notifySelectionActive();
                        }
                    }
                }
                // Any processed drag without a selection restarts the hide timer.
                if (!editView.hasSelection) {
                    scheduleHide(4100);
                }
            }
        } catch (Throwable e) {

            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            editView.errorHandler.stop();
            editView.callback.sendErrorMessage(e);
        }
    }

    @Override
    public void onSelectionInvalid() {
        handle.hide();
        handle.clearAnimation();
        editView.removeCallbacks(hideRunnable);
    }

    /**
     * True when any part of the row is in view. With scrollY 1000, lineHeight 40 and
     * layoutThreshold 800: y 965 passes since 1005 >= 1000, y 950 fails, y 1800 passes and y 1801
     * fails.
     */
    public boolean isInside(int x, int y) {
        int scrollY = editView.scrollView.getScrollY();
        return ((y + editView.lineHeight) >= scrollY && y <= scrollY + editView.layoutThreshold);
    }

    @Override
    public void onHandleDown() {
        handle.checkSelection();

        if (!editView.hasSelection && !hidden) {
            scheduleHide(4100);
        }
    }

    public boolean isHandleShowing() {
        return handle.isShowing();
    }

    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
        if (!isInTouchMode) {
            onSelectionInvalid();
        }
    }

}
