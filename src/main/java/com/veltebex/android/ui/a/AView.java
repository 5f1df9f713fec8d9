/*
 * Shows an ad image chosen by the device's country, drawing a portrait image or one of two
 * landscape images depending on screen orientation and on whether another ad is visible, and opens
 * a URL from resources when tapped. The constructor loads the three drawables; layoutAds or
 * alignToRight later move their bounds so the images sit flush against a given right edge.
 * layoutAds also stores the size that onMeasure reports afterwards.
 */
package com.veltebex.android.ui.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltebex.android.graphics.BoundsCalculator;
import com.veltebex.android.neomemofree.R;

import java.util.Locale;

/**
 * 広告イメージを表示するクラスです。
 *
 */
public class AView extends View {
	private Drawable portraitDrawable;
	private Drawable landscapeDrawable;
	private Drawable landscapeDrawable2;
	private boolean otherAdVisible = false;
	private boolean blankForLandscape = false;
	private int measuredWidth = 0;
	private int measuredHeight = 0;

	public AView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = context.getResources();

        // ロケールを判定
        Locale locale = Locale.getDefault();
        // The exact string "JP" picks the Japanese images; any other or empty country code falls
        // through to the default images.
        String country = locale.getCountry();

        // ロケールに応じた広告イメージを使用
        if (country.equals("JP")) {
        	// 日本語環境では日本語広告を使用
            portraitDrawable = res.getDrawable(R.drawable.ad_portrait_jp);
            landscapeDrawable = res.getDrawable(R.drawable.ad_landscape_jp);
            landscapeDrawable2 = res.getDrawable(R.drawable.ad_landscape_jp_2);
        } else {
        	// それ以外の環境では標準の広告を使用
            portraitDrawable = res.getDrawable(R.drawable.ad_portrait);
            landscapeDrawable = res.getDrawable(R.drawable.ad_landscape);
            landscapeDrawable2 = res.getDrawable(R.drawable.ad_landscape_2);
        }

    	// Bounds start at intrinsic size at the origin, so drawing works even if neither layout
    	// method is ever called.
    	portraitDrawable.setBounds(0, 0, portraitDrawable.getIntrinsicWidth(), portraitDrawable.getIntrinsicHeight());
    	landscapeDrawable.setBounds(0, 0, landscapeDrawable.getIntrinsicWidth(), landscapeDrawable.getIntrinsicHeight());
    	landscapeDrawable2.setBounds(0, 0, landscapeDrawable2.getIntrinsicWidth(), landscapeDrawable2.getIntrinsicHeight());
	}

	/**
	 * 右寄せした状態で広告イメージを表示するための座標設定メソッド
	 */
	public void alignToRight(int portraitLeft, int landscapeLeft) {
		// Bound範囲の調整(右寄せのため左端をずらす)
		int portraitRight = portraitLeft - portraitDrawable.getIntrinsicWidth();
    	// The value is really the new left edge: with portraitLeft 480 and image width 320, the
    	// bounds become 160..480. If the image is as wide as that edge or wider, the bounds are
    	// left unchanged.
    	if (portraitRight > 0) {
    		portraitDrawable.setBounds(portraitRight, 0, portraitLeft, portraitDrawable.getIntrinsicHeight());
    	}

		int landscapeRight = landscapeLeft - landscapeDrawable.getIntrinsicWidth();
    	if (landscapeRight > 0) {
    		landscapeDrawable.setBounds(landscapeRight, 0, landscapeLeft, landscapeDrawable.getIntrinsicHeight());
    		// The second landscape image takes the first landscape image's height, so both share
    		// one rectangle.
    		landscapeDrawable2.setBounds(landscapeRight, 0, landscapeLeft, landscapeDrawable.getIntrinsicHeight());
    	}	
	}
	
	/**
	 * 広告イメージを表示するための座標位置を求めるメソッド
	 */
	public void layoutAds(int widthSpec, int heightSpec, int portraitRight, int landscapeRight) {
		// A non-zero width stored here makes onMeasure pass these values straight to
		// setMeasuredDimension instead of using the parent's measure specs.
		measuredWidth = widthSpec;
		measuredHeight = heightSpec;

		// 広告イメージのサイズを求める
		Rect p_bound = BoundsCalculator.computeBounds(portraitDrawable.getIntrinsicWidth(), portraitDrawable.getIntrinsicHeight(), portraitRight, 90, true);
		// p_bound.right is taken as the scaled width. With portraitRight 720 and a width of 600,
		// the rectangle becomes 120..720. A result of zero or less keeps the rectangle as
		// computed.
		int portraitLeft = portraitRight - p_bound.right;
		if (portraitLeft > 0) {
			p_bound.right = portraitRight;
			p_bound.left = portraitLeft;
		}
		portraitDrawable.setBounds(p_bound);

		// 広告イメージのサイズを求める
		Rect l_bound = BoundsCalculator.computeBounds(landscapeDrawable.getIntrinsicWidth(), landscapeDrawable.getIntrinsicHeight(), landscapeRight, 90, true);
		int landscapeLeft = landscapeRight - l_bound.right;
		if (landscapeLeft > 0) {
			l_bound.right = landscapeRight;
			l_bound.left = landscapeLeft;
		}
		landscapeDrawable.setBounds(l_bound);
		// Both landscape images get the same rectangle, so switching between them does not move
		// the ad.
		landscapeDrawable2.setBounds(l_bound);

		// Triggers a new measure pass so onMeasure picks up the stored size.
		requestLayout();
	}

	public int getAdImageHeight() {
    	// This is the image's intrinsic height, not the height of any scaled bounds.
    	return portraitDrawable.getIntrinsicHeight();
	}

	@Override
    protected void onDraw(Canvas canvas) {
    	// 画面の向きを判定
        Configuration config = getResources().getConfiguration();

    	// When another ad is visible, the second landscape image is drawn, or black is shown in
    	// portrait.
    	if (otherAdVisible == false) {
    		// 他の広告が非表示の場合は広告イメージを表示
    		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		    if (blankForLandscape) {
    		        // ランドスケープ時は空白
    		        setBackgroundColor(Color.BLACK);
    		    } else {
    		        landscapeDrawable.draw(canvas);
    		    }
    		} else {
    			portraitDrawable.draw(canvas);
    		}
    	} else {
    		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (blankForLandscape) {
                    // ランドスケープ時は空白
                    setBackgroundColor(Color.BLACK);
                } else {
                    landscapeDrawable2.draw(canvas);
                }
    		} else {
    			setBackgroundColor(Color.BLACK);
    		}
    	}
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// layoutAdsでサイズが設定されていればそのサイズを使う
		if (measuredWidth == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(measuredWidth, measuredHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Other actions are consumed so that the gesture stays with this view and its ACTION_UP
		// arrives here.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		Context context = getContext();
		// Any failure, including a failed cast of the context to Activity, is silently ignored.
		try {
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse(context.getText(R.string.ad_url).toString()));
			// This flag is needed because the activity is started from the application context
			// rather than from an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			((Activity)context).getApplicationContext().startActivity(i);
		} catch (Throwable t) { }
		
		return true;
	}

	public void setBlankForLandscape(boolean value) {
	    // No invalidate is done here, so the change shows on the next redraw.
	    blankForLandscape = value;
	}
	
	public void setOtherAdVisible(boolean value) {
		otherAdVisible = value;
		// Forces a redraw so onDraw switches images at once.
		invalidate();
	}

}
