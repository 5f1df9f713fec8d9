/*
 * Navigation bar button that draws its own background, focus border and centred label instead of
 * using TextView drawing. Background drawables for three styles, each in pressed, normal and
 * disabled forms, sit in static fields shared by every instance and are loaded by the first
 * constructor call. backgroundKind picks which set is used; kind 3 draws a background only while
 * pressed. The touch and key handlers keep the pressed and released flags in step with the pointer
 * or the centre key, and invalidate so that onDraw shows them. Key release calls performClick
 * itself.
 */
package com.veltebex.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.veltebex.android.neomemofree.R;

/**
 * ナビゲーションバー用ボタン
 *
 */
public class NaviBarButton extends TextView {
	
	/**
	 * Shared by all instances and filled once, when pressedStyle0 is still null; each style has a
	 * pressed, a normal and a disabled image.
	 */
	protected static Drawable pressedStyle0 = null;
	protected static Drawable normalStyle0 = null;
	protected static Drawable disabledStyle0 = null;
	protected static Drawable pressedStyle1 = null;
	protected static Drawable normalStyle1 = null;
	protected static Drawable disabledStyle1 = null;
	protected static Drawable pressedStyle2 = null;
	protected static Drawable normalStyle2 = null;
	protected static Drawable disabledStyle2 = null;
	
	protected int backgroundKind = 0;	// 0=ボタン背景0, 1=ボタン背景1, 2=ボタン背景2, 3=ボタン背景0(トグル)
	
	protected String label = null;
	/**
	 * released is false while a touch that began on the button is still down and has not left it;
	 * pressed is true while that touch, or the centre key, is held.
	 */
	protected boolean released = true;
	protected boolean pressed = false;
	protected boolean focused = false;
	/**
	 * Label width in pixels, measured again on every draw.
	 */
	protected int textWidth = 0;
	
	/**
	 * Corner radius in pixels of the focus border.
	 */
	protected final float cornerRadius = 8.0f;
	protected RectF bounds = new RectF();
	protected Paint borderPaint;
	protected Paint textPaint;
	
	public NaviBarButton( Context context, AttributeSet attrs ){
		super( context, attrs );
		
		// リソースを取得
		Resources res = context.getResources();
		
        // 背景種類取得
        final String schemeURL = "http://schemas.android.com/apk/res/com.veltebex.android.neomemofree";
        // background_kind is read from the app namespace; -1 marks the attribute as absent.
        final int bgKind = attrs.getAttributeIntValue( schemeURL, "background_kind", -1);
        if ( bgKind != -1 ){
        	// A supplied value is stored as given; any value outside 1 to 3 falls to the style 0
        	// branches in onDraw.
        	this.backgroundKind = bgKind;
        } else {
            // With no attribute, the field keeps its value only if it is 1 to 3 and is otherwise
            // set to 0; since the field starts at 0, the result is 0.
            switch ( this.backgroundKind ){
            case 1:		this.backgroundKind = 1;	break;
            case 2:		this.backgroundKind = 2;	break;
            case 3:		this.backgroundKind = 3;	break;
            default:	this.backgroundKind = 0;	break;
            }
        }
        
        // 背景画像取得
        if ( NaviBarButton.pressedStyle0 == null ){
        	// Later instances skip loading and reuse the drawables from the first instance. In the
        	// layout editor the images are fetched through obtainAttributes, with the drawable IDs
        	// passed as the attribute list.
        	if ( this.isInEditMode() ) {
                // エディットモードの場合
                TypedArray ids = res.obtainAttributes(
        				attrs,
        				new int[] {
        	        				R.drawable.navibar_button_0_on,
        	        				R.drawable.navibar_button_0_off,
        	        				R.drawable.navibar_button_0_disable,
        	        				R.drawable.navibar_button_1_on,
        	        				R.drawable.navibar_button_1_off,
        	        				R.drawable.navibar_button_1_disable,
        	        				R.drawable.navibar_button_2_on,
        	        				R.drawable.navibar_button_2_off,
        	        				R.drawable.navibar_button_2_disable,
        	        				}
                		);
                // リソースからDrawableを取得
            	NaviBarButton.pressedStyle0 = ids.getDrawable(0);
            	// Indexes follow the ID array order: 0 to 2 are style 0 on, off and disabled, then
            	// styles 1 and 2 in the same pattern.
            	NaviBarButton.normalStyle0 = ids.getDrawable(1);
            	NaviBarButton.disabledStyle0 = ids.getDrawable(2);
            	NaviBarButton.pressedStyle1 = ids.getDrawable(3);
            	NaviBarButton.normalStyle1 = ids.getDrawable(4);
            	NaviBarButton.disabledStyle1 = ids.getDrawable(5);
            	NaviBarButton.pressedStyle2 = ids.getDrawable(6);
            	NaviBarButton.normalStyle2 = ids.getDrawable(7);
            	NaviBarButton.disabledStyle2 = ids.getDrawable(8);
                
                // TypedArray をリサイクル
                ids.recycle();
                
        	} else {
        		
                // リソースからDrawableを直接取得
        		NaviBarButton.pressedStyle0 = res.getDrawable( R.drawable.navibar_button_0_on );
        		NaviBarButton.normalStyle0 = res.getDrawable( R.drawable.navibar_button_0_off );
        		NaviBarButton.disabledStyle0 = res.getDrawable( R.drawable.navibar_button_0_disable );
        		NaviBarButton.pressedStyle1 = res.getDrawable( R.drawable.navibar_button_1_on );
        		NaviBarButton.normalStyle1 = res.getDrawable( R.drawable.navibar_button_1_off );
        		NaviBarButton.disabledStyle1 = res.getDrawable( R.drawable.navibar_button_1_disable );
        		NaviBarButton.pressedStyle2 = res.getDrawable( R.drawable.navibar_button_2_on );
        		NaviBarButton.normalStyle2 = res.getDrawable( R.drawable.navibar_button_2_off );
        		NaviBarButton.disabledStyle2 = res.getDrawable( R.drawable.navibar_button_2_disable );
        		
        	}
        }
        
        // 枠ペイント
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias( true );
        this.borderPaint.setARGB(255, 49, 182, 231);
        this.borderPaint.setStyle( Paint.Style.STROKE );
        // Stroke width scales with screen density, for example 8 px at density 2.0.
        this.borderPaint.setStrokeWidth( metrics.density * 4.0f );
        
        // テキストペイント
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias( true );
        
        // フォーカスを有効にする
        this.setFocusable( true );
	}
	
	/**
	 * Clears the pressed look; postInvalidate is used, which the platform accepts off the UI
	 * thread.
	 */
	public void reset(){
		this.pressed = false;
		this.released = true;
		this.postInvalidate();
	}
	
	/**
	 * Reports this class's own pressed flag rather than the View pressed state, so callers see the
	 * state kept by these touch and key handlers.
	 */
	@Override
	public boolean isPressed(){
		return this.pressed;
	}
	
	@Override
	protected void onDraw( Canvas canvas ){
		final int w = this.getWidth();
		final int h = this.getHeight();
		
		// 背景描画
		if ( this.isEnabled() ){
			if ( this.pressed ){
				// Kind 3 uses the style 0 pressed image while pressed, and draws no background
				// when normal or disabled.
				switch ( this.backgroundKind ){
				case 1:
					if ( NaviBarButton.pressedStyle1 != null ){
						NaviBarButton.pressedStyle1.setBounds( 0, 0, w, h );
						NaviBarButton.pressedStyle1.draw( canvas );
					}
					break;
				case 2:
					if ( NaviBarButton.pressedStyle2 != null ){
						NaviBarButton.pressedStyle2.setBounds( 0, 0, w, h );
						NaviBarButton.pressedStyle2.draw( canvas );
					}
					break;
				case 3:
					if ( NaviBarButton.pressedStyle0 != null ){
						NaviBarButton.pressedStyle0.setBounds( 0, 0, w, h );
						NaviBarButton.pressedStyle0.draw( canvas );
					}
					break;
				default:
					if ( NaviBarButton.pressedStyle0 != null ){
						NaviBarButton.pressedStyle0.setBounds( 0, 0, w, h );
						NaviBarButton.pressedStyle0.draw( canvas );
					}
					break;
				}
			} else {
				switch ( this.backgroundKind ){
				case 1:
					if ( NaviBarButton.normalStyle1 != null ){
						NaviBarButton.normalStyle1.setBounds( 0, 0, w, h );
						NaviBarButton.normalStyle1.draw( canvas );
					}
					break;
				case 2:
					if ( NaviBarButton.normalStyle2 != null ){
						NaviBarButton.normalStyle2.setBounds( 0, 0, w, h );
						NaviBarButton.normalStyle2.draw( canvas );
					}
					break;
				case 3:
					break;
				default:
					if ( NaviBarButton.normalStyle0 != null ){
						NaviBarButton.normalStyle0.setBounds( 0, 0, w, h );
						NaviBarButton.normalStyle0.draw( canvas );
					}
					break;
				}
			}
		} else {
			switch ( this.backgroundKind ){
			case 1:
				if ( NaviBarButton.disabledStyle1 != null ){
					NaviBarButton.disabledStyle1.setBounds( 0, 0, w, h );
					NaviBarButton.disabledStyle1.draw( canvas );
				}
				break;
			case 2:
				if ( NaviBarButton.disabledStyle2 != null ){
					NaviBarButton.disabledStyle2.setBounds( 0, 0, w, h );
					NaviBarButton.disabledStyle2.draw( canvas );
				}
				break;
			case 3:
				break;
			default:
				if ( NaviBarButton.disabledStyle0 != null ){
					NaviBarButton.disabledStyle0.setBounds( 0, 0, w, h );
					NaviBarButton.disabledStyle0.draw( canvas );
				}
				break;
			}
		}
		
		// フォーカス枠描画
		if ( this.focused ){
			this.bounds.top = 0.0f;
			this.bounds.left = 0.0f;
			this.bounds.right = w;
			this.bounds.bottom = h;
			// The border is stroked along the view edges with the density-scaled paint and the
			// fixed corner radius.
			canvas.drawRoundRect( this.bounds, cornerRadius, cornerRadius, this.borderPaint );
		}
		
		// ボタン文字描画
		CharSequence text = this.getText();
		if ( text != null ){
			float size = this.getTextSize();
			if ( this.isEnabled() ){
				this.textPaint.setARGB(255, 255, 255, 255);
			} else {
				// A disabled label is drawn at alpha 125 of 255.
				this.textPaint.setARGB(125, 255, 255, 255);
			}
			this.textPaint.setTextSize( size );
			this.textWidth = Math.round(this.textPaint.measureText( text, 0, text.length() ));
			// x centres the measured width; the baseline is placed for a box of text-size height
			// centred vertically, then raised by half the descent. Example: w=100, textWidth=40
			// gives x=30; h=48, size=20, descent 5 gives y=14+20-2.5=31.5.
			canvas.drawText( text, 0, text.length(), (w-this.textWidth)/2, ((h-size)/2.0f)+size-(this.textPaint.descent()/2.0f), this.textPaint );
		}
		
	}
	
	@Override
	protected void onFocusChanged( boolean gainFocus, int direction, Rect previouslyFocusedRect ){
		super.onFocusChanged( gainFocus, direction, previouslyFocusedRect );
		// Any focus change clears pressed, so the button does not stay highlighted after focus
		// moves mid-press.
		this.focused = gainFocus;
		this.pressed = false;
		this.invalidate();
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ){
		switch ( keyCode ){
		// Centre or Enter only shows the pressed look; the click waits for onKeyUp. The event is
		// passed on to TextView in every case.
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if ( this.isEnabled() ){
				this.pressed = true;
				this.released = true;
				this.invalidate();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retval = false;
		switch ( keyCode ){
		// Releasing Centre or Enter on an enabled button clears pressed, clicks and consumes the
		// event. Other keys, or a disabled button, go to TextView.
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if ( this.isEnabled() ){
				this.pressed = false;
				this.invalidate();
				this.performClick();
				retval = true;
			}
			break;
		}
		if ( retval == false ){
			retval = super.onKeyUp( keyCode, event );
		}
		return retval;
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ){
		// A disabled button consumes every touch event without reacting. For an enabled one the
		// event also goes to TextView, and its return value is used.
		boolean retval = true;
		if ( this.isEnabled() ){
			float x = event.getX();
			float y = event.getY();
			switch ( event.getAction() ){
			case MotionEvent.ACTION_DOWN:
				if ( this.isEnabled() ){
					this.released = false;
					this.pressed = false;
					// The button is pressed only if the down point lies inside the view, edges
					// included.
					if ( x>=0 && x<=this.getWidth() && y>=0 && y<=this.getHeight() ){
						this.pressed = true;
					}
					this.invalidate();
				}
				break;
			// Up and cancel are handled alike; this method makes no click itself.
			case MotionEvent.ACTION_UP:
				// fall through
			case MotionEvent.ACTION_CANCEL:
				this.released = true;
				this.pressed = false;
				this.invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				// Once a held touch moves outside, released turns true, so this branch stops
				// running and moving back inside does not restore pressed for this gesture.
				if ( this.isEnabled() && this.released==false ){
					this.released = true;
					this.pressed = false;
					if ( x>=0 && x<=this.getWidth() && y>=0 && y<=this.getHeight() ){
						this.released = false;
						this.pressed = true;
					}
					this.invalidate();
				}
				break;
			}
			retval = super.onTouchEvent( event );
		}
		return retval;
	}
}
