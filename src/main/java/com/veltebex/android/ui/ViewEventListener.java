/*
 * Callback contract for a view being pressed, pressed with a point number, and released.
 */
package com.veltebex.android.ui;

import android.view.View;

public interface ViewEventListener {
	public void onViewPressed(View v);
	public void onViewPressedAt(View v, int pointNumber);
	public void onViewReleased(View v);
}
