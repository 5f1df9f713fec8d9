package com.veltebex.android.neomemofree;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One line of the editor's text and its wrapped rows: the start index, pixel width and start
 * column of each row, the cached character widths and the spans drawn per row. The int arrays
 * start with one slot, charWidths and spanRows start null.
 */
public class TextLine implements Serializable {

    protected String text = "";
    protected int[] rowStarts = new int[1];
    protected float[] charWidths = null;
    protected int[] rowWidths = new int[1];
    protected int[] rowColumns = new int[1];
    protected ArrayList spanRows = null;
}
