/*
 * Re-exports a handful of KeyEvent key codes as constants and wraps the Ctrl and Function modifier
 * checks, so callers read them through one class instead of KeyEvent directly.
 */
package com.veltebex.android.compat.input;

import android.view.KeyEvent;

/**
 * The KeyEvent codes and modifier checks that TextEditView reads, in one place.
 */
public class KeyEventCompat {
	public static final int KEYCODE_PAGE_UP = KeyEvent.KEYCODE_PAGE_UP;
	public static final int KEYCODE_PAGE_DOWN = KeyEvent.KEYCODE_PAGE_DOWN;
	public static final int KEYCODE_FORWARD_DEL = KeyEvent.KEYCODE_FORWARD_DEL;
	public static final int KEYCODE_CTRL_LEFT = KeyEvent.KEYCODE_CTRL_LEFT;
	public static final int KEYCODE_CTRL_RIGHT = KeyEvent.KEYCODE_CTRL_RIGHT;
	public static final int KEYCODE_FUNCTION = KeyEvent.KEYCODE_FUNCTION;
	public static final int KEYCODE_MOVE_HOME = KeyEvent.KEYCODE_MOVE_HOME;
	public static final int KEYCODE_MOVE_END = KeyEvent.KEYCODE_MOVE_END;

	/**
	 * Passes straight to KeyEvent.isCtrlPressed, so a null event throws NullPointerException.
	 */
	public static boolean isCtrlPressed(KeyEvent event) {
		return event.isCtrlPressed();
	}

	public static boolean isFunctionPressed(KeyEvent event) {
		return event.isFunctionPressed();
	}
}
