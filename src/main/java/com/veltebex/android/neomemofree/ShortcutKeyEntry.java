package com.veltebex.android.neomemofree;

import java.io.Serializable;

/**
 * 画面表示中のテキストデータ
 *
 */
class ShortcutKeyEntry implements Serializable {
    /**
     * Fields start at -1 for spinnerPosition and displayNo until they are assigned.
     */
    protected EditorSettings parsedKey;
    protected String title;
    protected String displayText;
    protected String value;
    protected int spinnerPosition = -1;
    protected int displayNo = -1;
}
