package com.veltebex.android.neomemofree;

import java.io.Serializable;

/**
 * 画面表示中のテキストデータ
 *
 */
class TextRecord implements Serializable {
    /**
     * Fields start at -1 for position and displayNo until they are assigned.
     */
    protected EditorSettings folder;
    protected String title;
    protected String body;
    protected String date;
    protected int position = -1;
    protected int displayNo = -1;
}
