package com.veltebex.android.neomemofree;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable settings holder; int arrays start with one slot, floatValues and entries start
 * null.
 */
public class TextSettingsData implements Serializable {

    protected String fontPath = "";
    protected int[] intValues = new int[1];
    protected float[] floatValues = null;
    protected int[] sizeValues = new int[1];
    protected int[] colorValues = new int[1];
    protected ArrayList entries = null;
}
