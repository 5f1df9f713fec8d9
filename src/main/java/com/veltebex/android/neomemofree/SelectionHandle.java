/*
 * A popup-hosted view that draws one cursor or selection handle and turns finger drags on it into
 * text coordinates. Orientation 0, 1 and 2 pick the left, middle and right drawables and the
 * horizontal hot-point offset. show() and updatePosition() place the popup so that hot point sits
 * on the caret or selection point, shifted down by lineHeight minus descent. Touch events update
 * shared selection flags on the TextEditView and report down, drag and visibility to the
 * SelectionHandleListener, which decides when to move, show or hide the handle. The last text
 * point is kept in targetX and targetY for later visibility checks.
 */
package com.veltebex.android.neomemofree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.veltebex.android.util.ErrorFormatter;

/**
 * 選択領域の先頭や末尾、またはカーソルの位置をユーザーに示すための
 * ドラッグ可能なビュー。<p>
 *
 * このビューをドラッグすることでカーソルを移動したり、選択領域の範囲を変更する
 * 他、ドラッグ＆ドロップで選択領域の移動も行う。
 */
public class SelectionHandle extends View {

    final TextEditView editView;
    protected int orientation;
    protected int targetX, targetY;
    /**
     * Minimum gap in milliseconds between handled moves while the finger is outside the visible
     * band; closer moves are skipped.
     */
    protected final int dragThreshold;
    /**
     * True from ACTION_DOWN until the gesture ends or hide() runs; HideRunnable reads it to keep
     * the handle up during a drag.
     */
    protected boolean touching;
    /**
     * Uptime of the last accepted move outside the visible band; 0 means none yet, so the first
     * such move always goes through.
     */
    protected long lastMoveTime;

    protected PopupWindow popup;
    protected SelectionHandleListener listener;

    protected Drawable handleDrawable;
    protected Drawable dndDrawable;
    /**
     * Scroll offset at touch down or at the last processed move, used to add scrolling that
     * happens mid-drag to the computed position.
     */
    protected int startScrollY;
    /**
     * Finger position inside the handle at ACTION_DOWN, in the handle's own coordinates.
     */
    protected int touchOffsetX;
    protected int touchOffsetY;
    /**
     * Distance from the drawable's left edge to the point that should sit on the text position;
     * set per orientation in setOrientation.
     */
    protected int handleOffsetX;
    protected int handleOffsetY;
    /**
     * Reused buffer for getLocationInWindow so positioning and touch handling do not allocate each
     * time.
     */
    protected final int[] location;

    public SelectionHandle(final TextEditView editView,
            final SelectionHandleListener listener, final int orientation) {
        super(editView.getContext());
        this.editView = editView;
        this.dragThreshold = 100;
        this.location = new int[2];
        this.orientation = 1;
        this.touching = false;
        this.startScrollY = 0;
        this.lastMoveTime = 0;
        this.listener = listener;
        final Context context = editView.getContext();
        popup = new PopupWindow(context, null);
        // With clipping disabled the popup may be placed partly outside the window bounds.
        popup.setClippingEnabled(false);

        final Resources res = getResources();
        popup.setBackgroundDrawable(res.getDrawable(R.drawable.default_transparent));

        this.orientation = orientation;

        // Loads handleDrawable and the offsets; show(), onMeasure() and onDraw() all read
        // handleDrawable, so this must run first.
        setOrientation(orientation);
    }

    /**
     * Shows the popup at the point matching the orientation. Window x is the view's window x plus
     * the text x minus handleOffsetX plus defaultPadding; for example view at 0, cursorX 100,
     * handleOffsetX 20 and padding 8 give 88.
     */
    public void show() {

        // The popup needs this view as its content before it can be shown.
        popup.setContentView(this);

        final int[] coords = location;
        editView.getLocationInWindow(coords);

        switch (this.orientation) {
        case 0:
            // The left handle follows the selection start while the caret is visible and the
            // cursor otherwise; the right handle uses the opposite rule.
            if (editView.caretVisible) {
                    popup.showAtLocation(editView, Gravity.NO_GRAVITY,
                            coords[0] + editView.selectStartX - handleOffsetX + editView.defaultPadding,
                            coords[1] + editView.selectStartY + editView.lineHeight - editView.descent);
            } else {
                    popup.showAtLocation(editView, Gravity.NO_GRAVITY,
                            coords[0] + editView.cursorX - handleOffsetX + editView.defaultPadding,
                            coords[1] + editView.cursorY + editView.lineHeight - editView.descent);
            }

            // Fully opaque only when everything is selected, otherwise translucent.
            if (editView.selectAll) {
                handleDrawable.setAlpha(255);
            } else {
                handleDrawable.setAlpha(180);
            }
            break;
        case 1:

            // Without a selection the middle handle is drawn opaque; with one its alpha is left as
            // it was.
            if (!editView.hasSelection) {
                handleDrawable.setAlpha(255);
            }

            popup.showAtLocation(editView, Gravity.NO_GRAVITY,
                    coords[0] + editView.cursorX - handleOffsetX + editView.defaultPadding,
                    coords[1] + editView.cursorY + editView.lineHeight - editView.descent);
            break;
        case 2:
            if (!editView.caretVisible) {
                    popup.showAtLocation(editView, Gravity.NO_GRAVITY,
                            coords[0] + editView.selectStartX - handleOffsetX + editView.defaultPadding,
                            coords[1] + editView.selectStartY + editView.lineHeight - editView.descent);

            } else {
                    popup.showAtLocation(editView, Gravity.NO_GRAVITY,
                            coords[0] + editView.cursorX - handleOffsetX + editView.defaultPadding,
                            coords[1] + editView.cursorY + editView.lineHeight - editView.descent);
            }

            if (editView.selectAll) {
                handleDrawable.setAlpha(255);
            } else {
                handleDrawable.setAlpha(180);
            }
            break;
        }
    }

    /** 
     * カーソル位置などが動いた時などに使用
     */
    protected void updatePosition(int newX, int newY) {
        final int[] coords = location;
        editView.getLocationInWindow(coords);
        
        final int winX = coords[0] + newX;
        final int winY = coords[1] + newY;

        // Kept in view coordinates so checkSelection can test visibility without the window
        // offset.
        targetX = newX;
        targetY = newY;

        popup.update(winX - handleOffsetX + editView.defaultPadding , winY - handleOffsetY + editView.lineHeight   - editView.descent,
           handleDrawable.getIntrinsicWidth(), handleDrawable.getIntrinsicHeight());
    }

    /**
     * Clearing touching stops HideRunnable from treating a dismissed handle as still being
     * dragged.
     */
    public void hide() {
        touching = false;
        clearAnimation();
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    boolean isTouching() {
        return touching;
    }

    /**
     * ハンドルの位置が表示範囲内かどうかでハンドルの表示・非表示を切り替える
     */
    void checkSelection() {
        switch (this.orientation) {
        case 0:
            if (!editView.startHandle.isInside(targetX, targetY)) {
                listener.onSelectionInvalid();
            } else {
                listener.onSelectionValid();
            }
            break;
        case 2:
            if (!editView.endHandle.isPointVisible(targetX, targetY)) {
                listener.onSelectionInvalid();
            } else {
                listener.onSelectionValid();
            }
            break;
        default: // 中央のハンドル
            if (!editView.cursorController.isPointVisible(targetX, targetY)) {
                listener.onSelectionInvalid();
            } else {
                listener.onSelectionValid();
            }
            break;
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // The middle handle draws the drag-and-drop image while text is selected; without a
        // selection the case falls through to the normal handle drawable.
        switch (orientation) {
        case 1:
            if (editView.hasSelection) {
                final Drawable d = dndDrawable;
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                d.draw(canvas);
                break;
            }
        default:
            Drawable d = handleDrawable;
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            d.draw(canvas);
            break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures to the normal handle drawable's intrinsic size in every orientation.
        setMeasuredDimension(handleDrawable.getIntrinsicWidth(),
           handleDrawable.getIntrinsicHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            final int action = ev.getAction();
            // Position inside the handle, not on the screen.
            final int rawX = (int)ev.getX();
            final int rawY = (int)ev.getY();
            switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final int[] coords = location;
                editView.getLocationInWindow(coords);
                touchOffsetX = rawX;
                touchOffsetY = rawY;
                // Scroll at touch start, so later moves can correct for scrolling during the drag.
                startScrollY = editView.scrollView.getScrollY();
                this.touching = true;

                switch (orientation) {
                case 0:
                case 2:
                    break;
                // Only the middle handle changes selection state on touch down, and only while
                // nothing is selected.
                default: {
                    if (!editView.hasSelection) {

                        // Outside both select modes a leftover active selection is switched off.
                        if (!editView.selectMode &&
                            !editView.altSelectMode &&
                            editView.selectionActive) {

                            editView.selectionActive = false;
                            editView.redrawView();

                        } else if (editView.altSelectMode
                                && !editView.selectionActive) {

                            // In alternate select mode the touch starts a selection anchored at
                            // the cursor: start and end both take the cursor's line, character
                            // index and position, giving an empty selection that later drags
                            // extend.
                            editView.selectionActive = true;

                            editView.selectStartLineNo = editView.cursorLine;
                            editView.selectStartCharIndex = editView.cursorCharIndex;
                            editView.selectStartX = editView.cursorX;
                            editView.selectStartY = editView.cursorY;
                            editView.selectEndLineNo = editView.cursorLine;
                            editView.selectEndCharIndex = editView.cursorCharIndex;
                            editView.redrawView();
                        }
                    }
                }
                }
                // Reported for every orientation so the listener can recheck visibility and
                // restart the hide timer.
                listener.onHandleDown();
                break;
            }
            case MotionEvent.ACTION_UP:
                // Releasing with a selection restores it; otherwise a middle handle outside select
                // mode and not locked ends any active selection and notifies.
                if (editView.hasSelection) {

                    editView.restoreSelection();

                } else if (orientation == 1 && !editView.selectMode &&
                        !editView.altLocked2) {
                    editView.selectionActive = false;
                    editView.altSelectMode = false;
                    editView.redrawView();
                    editView.refreshSelection();
                    editView.notifySelectionActive();
                }

                this.touching = false;
                // Resetting lets the first out-of-band move of the next drag go through without
                // throttling.
                lastMoveTime = 0;
                break;
            // Unlike ACTION_UP, a cancel clears the active selection for any orientation, as long
            // as there is no selection, select mode or lock.
            case MotionEvent.ACTION_CANCEL:
                this.touching = false;
                lastMoveTime = 0;

                if (!editView.hasSelection && !editView.selectMode &&
                        !editView.altLocked2) {
                    editView.selectionActive = false;
                    editView.altSelectMode = false;
                    editView.redrawView();
                    editView.refreshSelection();
                    editView.notifySelectionActive();
                }
                break;
            case MotionEvent.ACTION_MOVE: {

                final int[] coords = location;
                final int scrollY = editView.scrollView.getScrollY();
                editView.getLocationInWindow(coords);

                // Raw screen coordinates stay independent of the popup, which itself moves under
                // the finger.
                final float screenX = ev.getRawX();
                final float screenY = ev.getRawY();

                // ハンドル上で指を押した位置がハンドルの左上になるよう
                // 相対位置を補正
                float winX = screenX - touchOffsetX - coords[0] + handleOffsetX;
                // Adds the scroll since the last processed move. Example: screen (300, 900), touch
                // offset (10, 5), view at (20, 100), handleOffsetX 20, handleOffsetY 0 and scroll
                // grown from 400 to 440 give winX 300-10-20+20 = 290 and winY 900-5-100+0-40 =
                // 755.
                float winY = screenY - touchOffsetY - coords[1] + handleOffsetY +
                        (startScrollY - scrollY);

                // Positions left of or above the view are clamped to 0.
                if (winX < 0) {
                    winX = 0;
                }
                if (winY < 0) {
                    winY = 0;
                }

                // 表示範囲の外までドラッグした場合
                if (winY < editView.scrollView.getScrollY() + editView.topPadding || 
                        winY > editView.scrollView.getScrollY() + editView.layoutThreshold - editView.baseWidth) {

                    // Outside the band from scrollY plus topPadding to scrollY plus
                    // layoutThreshold minus baseWidth, moves are rate limited: with dragThreshold
                    // 100, a move 60 ms after the last accepted one only calls onHandleDown, while
                    // one 120 ms later is handled and restarts the timer.
                    long currentTime = SystemClock.uptimeMillis();
                    if (lastMoveTime != 0 && currentTime - lastMoveTime < dragThreshold) {
                        // 前回の移動から間がない場合は移動させない
                        listener.onHandleDown();
                        break;
                    }
                    lastMoveTime = currentTime;
                }

                // The listener moves the cursor and repositions this handle.
                listener.onHandleDragged(this, Math.round(winX), Math.round(winY));
                // Rebase so the next move counts only scrolling that happens after this one.
                if (scrollY != startScrollY) {
                    startScrollY = scrollY;
                }

                if (editView.selectMode || editView.altSelectMode) {
                    // 毎回再描画させる
                    editView.redrawView();
                }

                break;
            }
            }
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            editView.errorHandler.stop();
            editView.callback.sendErrorMessage(e);
        }
        return true;
    }

    /**
     * Loads the drawable for the given orientation, sets its hot-point offset and invalidates so
     * it redraws.
     */
    public void setOrientation(int orientation) {

        handleOffsetY = 0;

        switch (orientation) {
        case 0: // 左のハンドル
            handleDrawable = getContext().getResources().getDrawable(R.drawable.text_select_handle_left);

            handleDrawable.setAlpha(180);
            // Left handle: the hot point is seven eighths across, near the right edge; a 40 px
            // drawable gives round(35.0) = 35.
            handleOffsetX = Math.round(handleDrawable.getIntrinsicWidth() / 8.0f * 7);
            break;

        case 2: // 右のハンドル
            handleDrawable = getContext().getResources().getDrawable(R.drawable.text_select_handle_right);

            handleDrawable.setAlpha(180);
            // Right handle: one eighth across, near the left edge; a 40 px drawable gives 5.
            handleOffsetX = Math.round((handleDrawable.getIntrinsicWidth() / 8.0f));
            break;
        default: // 中央のハンドル
            handleDrawable = getContext().getResources().getDrawable(R.drawable.text_select_handle_middle);

            // Only the middle handle loads a drag-and-drop drawable, which onDraw uses while text
            // is selected.
            dndDrawable = getContext().getResources().getDrawable(R.drawable.text_dnd_handle_middle);
            dndDrawable.setAlpha(180);
            // Centred: a 40 px drawable gives 20, and integer division rounds odd widths down.
            handleOffsetX = handleDrawable.getIntrinsicWidth() / 2;
            break;
        }
        invalidate();
    }

}
