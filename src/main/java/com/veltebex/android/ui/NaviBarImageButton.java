/*
 * Navigation bar button that also draws an image over the background drawn by NaviBarButton. The
 * image comes from the image attribute or from setImage, and its bounds come from
 * BoundsCalculator.computeBounds. They are computed as soon as the image is set and, if that gives
 * null, tried again in onDraw; imageBoundsSet records whether bounds are in place. A disabled
 * button draws its image at alpha 125.
 */
package com.veltebex.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.veltebex.android.graphics.BoundsCalculator;

/**
 * ナビゲーションバー用ボタン
 *
 */
public class NaviBarImageButton extends NaviBarButton {
	
	protected boolean imageBoundsSet = false;
	protected Drawable image = null;
	
	public NaviBarImageButton( Context context, AttributeSet aset ){
		super( context, aset );
		
        // 画像取得
        final String schemeURL = "http://schemas.android.com/apk/res/com.veltebex.android.neomemofree";
        // A missing image attribute returns 0, leaving the button without an image.
        final int image = aset.getAttributeResourceValue( schemeURL, "image", 0);
        if ( image != 0 ){
            Resources res = context.getResources();
        	this.image = res.getDrawable( image );
        	this.imageBoundsSet = false;
            
            // 描画領域計算
            Rect bounds = BoundsCalculator.computeBounds( 
            		this.image.getIntrinsicWidth(), this.image.getIntrinsicHeight(),
            		this.getWidth(), this.getHeight(),
            		false );
            // In the constructor getWidth and getHeight are still 0. If the result is null,
            // imageBoundsSet stays false and onDraw tries again with the laid-out size.
            if ( bounds != null ){
            	this.image.setBounds( bounds );
            	this.imageBoundsSet = true;
            }
        }
		
	}
	
	public Drawable getImage(){
		return this.image;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if ( this.image != null ){
			
			// 描画領域計算
			if ( this.imageBoundsSet==false ){
				Rect bounds = BoundsCalculator.computeBounds( 
						this.image.getIntrinsicWidth(), this.image.getIntrinsicHeight(),
						this.getWidth(), this.getHeight(),
						false );
				// If bounds still cannot be computed, the image is skipped for this frame and
				// tried again on the next draw.
				if ( bounds == null ){
					return;
				} else {
					this.image.setBounds( bounds );
					this.imageBoundsSet = true;
	    		}
	    	}
	    	
			// The alpha set here stays on the drawable until the next draw changes it.
			if ( this.isEnabled() ){
				this.image.setAlpha(255);
			} else {
				this.image.setAlpha(125);
			}
			this.image.draw( canvas );
		}
	}
	
	/**
	 * Passing null removes the image without asking for a redraw; a non-null image gets fresh
	 * bounds and a redraw.
	 */
	public void setImage( Drawable image ){
		this.image = image;
		if ( image != null ){
			
			// 描画領域を未計算に戻す
			this.imageBoundsSet = false;
			
			// 描画領域計算
            Rect bounds = BoundsCalculator.computeBounds( 
            		this.image.getIntrinsicWidth(), this.image.getIntrinsicHeight(),
            		this.getWidth(), this.getHeight(),
            		false );
            if ( bounds != null ){
            	this.image.setBounds( bounds );
            	this.imageBoundsSet = true;
            }
            
            // 再描画
            this.postInvalidate();
		}
	}
	
}
