package com.veltebex.android.keyboard.event;

import android.view.KeyEvent;

/**
 * Key codes of the editor's own key bindings.
 */
public final class KeyCodes {
	/**
	 * 検索の繰り返し. F3, the usual key for searching again; the editor binds search next to it
	 * alone and search previous to it with the extra flag.
	 */
	public static final int SEARCH_REPEAT = KeyEvent.KEYCODE_F3;
}
