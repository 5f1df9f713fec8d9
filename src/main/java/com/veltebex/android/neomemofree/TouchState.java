/*
 * Per-view touch bookkeeping: a dragging flag and a start point whose coordinates both begin at
 * Integer.MAX_VALUE.
 */
package com.veltebex.android.neomemofree;

public class TouchState {
    protected boolean dragging;
    protected int startX, startY;
    final TextEditView view;

    protected TouchState(final TextEditView target) {
        view = target;
        startX = Integer.MAX_VALUE;
        startY = Integer.MAX_VALUE;
        dragging = false;
    }
}
