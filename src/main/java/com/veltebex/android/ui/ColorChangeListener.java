/*
 * Callback contract for receiving a color as separate alpha, red, green and blue ints.
 */
package com.veltebex.android.ui;

public interface ColorChangeListener {
	public void onColorChanged(int a, int r, int g, int b);
}
