/*
 * A display-only TextEditView for the settings screen. It and its scroll view refuse focus, clicks
 * and long clicks, it reports no text editing so no input method connects, and it consumes touches
 * and every key event except back. It draws into a bitmap the size of the display, keeps dirty2
 * true after each draw, and tells its callback to dismiss loading once it has a nonzero width.
 */
package com.veltebex.android.neomemofree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.veltebex.android.util.ErrorFormatter;

/**
 * アプリケーション設定時に使用するTextEditViewです。
 */
public class TextEditForSettingsView extends TextEditView {

	/**
	 * After the base call, the scroll view is made non-interactive in the same four ways as this
	 * view.
	 */
	@Override
	protected void setScrollV(TextEditScrollView scrollV) {
		super.setScrollV(scrollV);
		scrollV.setFocusableInTouchMode(false);
		scrollV.setClickable(false);
		scrollV.setFocusable(false);
		scrollV.setLongClickable(false);
	}

	public TextEditForSettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.dirty2 = true;

		setFocusableInTouchMode(false);
		setClickable(false);
		setFocusable(false);
		setLongClickable(false);
	}
	
	/**
	 * Allocates one ARGB_4444 bitmap the size of the display at two bytes per pixel, so 480 by 800
	 * takes 768,000 bytes. The old bitmap is recycled first and backCanvas is cleared with it, so
	 * a new Canvas is built around the new bitmap. Any failure is logged, errorHandler is stopped
	 * and the error is sent through the callback.
	 */
	@Override
	protected void initScreenBitmap() {
        try {
    		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
    		if (textBitmap != null) {
    			textBitmap.recycle();
    			textBitmap = null;
    			backCanvas = null;
    		}
    		
    		this.textBitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_4444);
    		if (backCanvas == null) {
    			backCanvas = new Canvas(this.textBitmap);
    		} else {
    			backCanvas.setBitmap(this.textBitmap);
    		}
        } catch (Throwable ex) {
	        Log.e("NeoMemo Free", ErrorFormatter.format(ex));
	        errorHandler.stop();
	        callback.sendErrorMessage(ex);
        }
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// dirty2 is set back to true after every draw, as in the constructor, whatever the base
		// draw leaves it as.
		this.dirty2 = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key returns false, leaving it to the activity; every other key press is
		// consumed with no effect.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return false;
		}
        return true;
	}
    
	/**
	 * Key repeats, shortcuts and key releases are consumed as well.
	 */
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return true;
	}
    
	@Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		return true;
	}
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}
    
	/**
	 * Reporting no text editor and returning no InputConnection keep the soft keyboard from
	 * attaching to this view.
	 */
	@Override
	public boolean onCheckIsTextEditor() {
		return false;
	}
    
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero-width size changes are ignored; any change to a nonzero width dismisses the loading
		// indicator through the callback.
		if (getWidth() != 0) {
			callback.onDismissLoading();
		}
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
	}
	    
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return null;
	}

	@Override
	protected void resetCaretBlink() {/*使用しません*/}
	
	/**
	 * Every touch is consumed without effect.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

}
