/*
 * Invalidates the visible slice of a focused TextEditView and reposts itself every 500 ms. The
 * loop ends when stopped, when the view is gone, or when it loses focus. start() only clears the
 * flag, so a caller must post or run it again.
 */
package com.veltebex.android.neomemofree;

import android.os.Handler;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * フォーカス中のビューの表示領域を500ミリ秒ごとに再描画させるハンドラ。
 */
class ScrollRefreshHandler extends Handler implements Runnable {
    protected WeakReference viewRef;
    protected boolean stopped;
    public ScrollRefreshHandler(TextEditView view) {
        // The weak reference lets the view be collected while a refresh is still queued; run then
        // simply stops reposting.
        viewRef = new WeakReference(view);
    }
    void stop() {
        if (!stopped) {
            removeCallbacks(this);
            stopped = true;
        }
    }
    void start() {
        stopped = false;
    }
    @Override
    public void run() {
        if (!stopped) {
            // Drops any pending copy of itself so at most one refresh stays queued.
            removeCallbacks(this);
            final TextEditView view = (TextEditView)viewRef.get();
            if (view != null && view.isFocused()) {
                view.postInvalidate(0, view.scrollView.getScrollY(),
                   view.textBitmap.getWidth(), view.scrollView.getScrollY() + view.textBitmap.getHeight());

                postAtTime(this, SystemClock.uptimeMillis() + 500);
            }
        }
    }
}
