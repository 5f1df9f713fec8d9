/*
 * LinearLayout that remembers the first height it is measured with. On each later measure it
 * records whether the offered height is smaller than that first one. Size changes are passed on to
 * an optional ColorChangeListener through its onColorChanged callback. resetMeasure clears the
 * stored height so the next measure becomes the new baseline.
 */
package com.veltebex.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 独自onMeasure()を持つLinearLayout
 *
 */
public class LinearLayout2 extends LinearLayout {
	private int lastHeight = 0;
	public boolean heightShrunk = false;
	protected ColorChangeListener sizeChangeListener = null;
	
	public LinearLayout2( Context context ){
		super( context );
	}

	public LinearLayout2( Context context, AttributeSet attrs ){
		super( context, attrs );
	}
	
	public void resetMeasure(){
		this.lastHeight = 0;
		this.heightShrunk = false;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		final int height = View.MeasureSpec.getSize(heightMeasureSpec);
		// A stored height of zero means there is no baseline yet, so the first measure stores it.
		// Example: baseline 800, then 500 sets heightShrunk true; a later 800 sets it false again.
		if ( this.lastHeight == 0 ){
			this.lastHeight = height;
		} else {
			this.heightShrunk = (this.lastHeight>height);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh ){
		super.onSizeChanged(w, h, oldw, oldh);
		if ( this.sizeChangeListener != null ){
			this.sizeChangeListener.onColorChanged(w, h, oldw, oldh );
		}
	}
	
	public void setOnSizeChangeListener( ColorChangeListener listener ){
		this.sizeChangeListener = listener;
	}
	
}
