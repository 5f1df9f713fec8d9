/*
 * A ScrollView that keeps its latest size in viewWidth and viewHeight and holds a reference to the
 * TextEditView it shows. The size is taken from the measure specs on every onMeasure and again on
 * onSizeChanged, so it follows both passes. Before the first measure the fields hold 480 and 0.
 * The remaining overrides only call the base class.
 */
package com.veltebex.android.neomemofree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * TextEditViewを表示するスクロールビューです。
 */
public class TextEditScrollView extends ScrollView {

	public TextEditScrollView(Context context) {
		super(context);
	}

	public TextEditScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextEditScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected int viewWidth = 480;
	protected int viewHeight = 0;

	private TextEditView editView = null;
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getSize ignores the spec mode, so an AT_MOST or UNSPECIFIED spec still records its size
		// value as the view size.
		int viewWidthMaybe = View.MeasureSpec.getSize(widthMeasureSpec);
		int viewHeightMaybe = View.MeasureSpec.getSize(heightMeasureSpec);
		
		viewWidth = viewWidthMaybe;
		viewHeight = viewHeightMaybe;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

	/**
	 * The reference is null until the owner sets it.
	 */
	public void setEditView(TextEditView editView) {
		this.editView = editView;
	}

	public TextEditView getEditView() {
		return this.editView;
	}
}
