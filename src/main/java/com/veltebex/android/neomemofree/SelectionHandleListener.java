/*
 * Callbacks a SelectionHandle uses to report touch down, drags and whether its point is visible,
 * plus view-tree touch mode changes.
 */
package com.veltebex.android.neomemofree;

import android.view.ViewTreeObserver;

/**
 * 選択領域のハンドルがユーザーの操作に反応して状態を変化させるために
 * 自身を登録するリスナー。
 *
 */
public interface SelectionHandleListener extends ViewTreeObserver.OnTouchModeChangeListener {

    public void onSelectionValid();

    public void onHandleDragged(final SelectionHandle handle, final int newX, final int newY);

    public void onSelectionInvalid();

    public void onHandleDown();

}
