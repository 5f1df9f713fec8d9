package com.veltebex.android.graphics;

import android.graphics.Rect;

/**
 * Fits an image into a box and keeps its aspect ratio.
 */
public class BoundsCalculator {

	/**
	 * Returns the bounds of an image of imageWidth x imageHeight scaled to fit into a box of
	 * boxWidth x boxHeight, or null while either size is still 0. With alignTopLeft the bounds
	 * start at (0, 0); otherwise they are centred in the box.
	 */
	public static Rect computeBounds(int imageWidth, int imageHeight, int boxWidth, int boxHeight, boolean alignTopLeft) {
		if (imageWidth <= 0 || imageHeight <= 0 || boxWidth <= 0 || boxHeight <= 0) {
			return null;
		}
		float scale = Math.min((float) boxWidth / imageWidth, (float) boxHeight / imageHeight);
		int w = Math.round(imageWidth * scale);
		int h = Math.round(imageHeight * scale);
		int left = alignTopLeft ? 0 : (boxWidth - w) / 2;
		int top = alignTopLeft ? 0 : (boxHeight - h) / 2;
		return new Rect(left, top, left + w, top + h);
	}
}
