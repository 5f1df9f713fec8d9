/*
 * Custom view that draws one drawable at its intrinsic size, centred in the view and never scaled.
 * Bitmaps passed to the setters are wrapped in a BitmapDrawable and marked as owned, so
 * recycleOwnedBitmap can recycle them when they are replaced. Drawables passed in directly are not
 * recycled here. onDraw skips a bitmap that is already recycled and logs any error instead of
 * letting it escape.
 */
package com.veltebex.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.veltebex.android.util.ErrorFormatter;

/**
 * 中央にDrawableを描画するイメージビュー
 *
 */
public class ImageView extends View {
	protected Drawable drawable = null;
	/**
	 * True when drawable wraps a bitmap given through one of the bitmap setters; only then may
	 * recycleOwnedBitmap recycle it.
	 */
	protected boolean ownsBitmap = false;
	
	public ImageView( Context context, AttributeSet aset ){
		super( context, aset );
	}
	
	public void recycleOwnedBitmap(){
		// The drawable is cleared only when it was an owned bitmap; an unowned drawable is left in
		// place.
		if ( this.drawable!=null && (this.drawable instanceof BitmapDrawable) && this.ownsBitmap ){
			Bitmap bitmap = ((BitmapDrawable)this.drawable).getBitmap();
			if ( bitmap!=null && bitmap.isRecycled()==false ){
				bitmap.recycle();
			}
			this.drawable = null;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {
		
			// 描画VIEWにBitmapを貼り付け
			if ( this.drawable != null ){
				boolean isRecycled = false;
				if ( this.drawable instanceof BitmapDrawable ){
					Bitmap bitmap = ((BitmapDrawable)this.drawable).getBitmap();
					// A null or recycled bitmap is skipped, because drawing a recycled bitmap
					// throws.
					isRecycled = (bitmap==null||bitmap.isRecycled());
				}
				if ( isRecycled==false ){
			        int w = this.getWidth();
			        int h = this.getHeight();
			        int bw = this.drawable.getIntrinsicWidth();
			        int bh = this.drawable.getIntrinsicHeight();
			        // Example: a 100x80 view with a 40x20 drawable gives sx=30 and sy=30. A
			        // drawable larger than the view gets a negative offset and is cut off evenly
			        // on both sides.
			        int sx = (w - bw) / 2;
			        int sy = (h - bh) / 2;
					this.drawable.setBounds(sx, sy, sx+bw, sy+bh);
					this.drawable.draw( canvas );
				}
		    }
			
			// 例外処理
		} catch ( Throwable e ){
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
		}
	}
	
	public void setImageBitmap( Bitmap bitmap ){
		this.recycleOwnedBitmap();
		this.drawable = null;
		if ( bitmap != null ){
			this.drawable = new BitmapDrawable( this.getResources(), bitmap );
			this.ownsBitmap = true;
		}
		this.postInvalidate();
	}
	
	/**
	 * Unlike setImageBitmap, the previous owned bitmap is not recycled before it is replaced.
	 */
	public void setImageBitmapWithoutClear( Bitmap bitmap ){
		if ( bitmap != null ){
			this.drawable = new BitmapDrawable( this.getResources(), bitmap );
			this.ownsBitmap = true;
		} else {
			this.drawable = null;
		}
		this.postInvalidate();
	}
	
	public void setImageDrawable( Drawable drawable ){
		this.recycleOwnedBitmap();
		this.drawable = drawable;
		// Drawables set here stay owned by the caller, so a later setter will not recycle their
		// bitmap.
		this.ownsBitmap = false;
		this.postInvalidate();
	}
	
}
