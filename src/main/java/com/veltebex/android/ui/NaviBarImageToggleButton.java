/*
 * Image navigation button with a checked state that flips on each completed click: a Centre or
 * Enter release, or a touch that never left the view and is lifted inside it. onDraw repeats the
 * parent's background steps but, for kind 3, shows the style 0 pressed image whenever the button
 * is checked. It then draws the image with an alpha chosen from the checked and enabled state.
 * setChecked changes the state without a click.
 */
package com.veltebex.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.veltebex.android.graphics.BoundsCalculator;

/**
 * ナビゲーションバー用ボタン
 *
 */
public class NaviBarImageToggleButton extends NaviBarImageButton {
	
	/**
	 * Flipped before performClick runs, so click listeners read the new value through isChecked.
	 * It starts from the checked attribute, or false if that is absent.
	 */
	private boolean checked = false;
	
	public NaviBarImageToggleButton( Context context, AttributeSet aset ){
		super( context, aset );
		
        // 選択状態取得
        final String schemeURL = "http://schemas.android.com/apk/res/com.veltebex.android.neomemofree";
        this.checked = aset.getAttributeBooleanValue( schemeURL, "checked", false);
        
	}
	
	public boolean isChecked(){ return this.checked; }
	
	@Override
	protected void onDraw( Canvas canvas ){
		// Everything is drawn here without calling the parent onDraw, so changes to
		// NaviBarButton's drawing must be copied into this method as well.
		final int w = this.getWidth();
		final int h = this.getHeight();
		
		// 背景描画
		if ( this.isEnabled() ){
			if ( this.pressed ){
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
					// For kind 3, a checked button is filled with the style 0 pressed image,
					// whether enabled or disabled; an unchecked one gets no background.
					if ( this.checked ){
						if ( NaviBarButton.pressedStyle0 != null ){
							NaviBarButton.pressedStyle0.setBounds( 0, 0, w, h );
							NaviBarButton.pressedStyle0.draw( canvas );
						}
					}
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
				if ( this.checked ){
					if ( NaviBarButton.pressedStyle0 != null ){
						NaviBarButton.pressedStyle0.setBounds( 0, 0, w, h );
						NaviBarButton.pressedStyle0.draw( canvas );
					}
				}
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
			canvas.drawRoundRect( this.bounds, 8.0f, 8.0f, this.borderPaint );
		}
		
        // 画像描画
        if ( this.image != null ){
        	// Same bounds retry as NaviBarImageButton: a null result skips the image for this
        	// frame.
        	if ( super.imageBoundsSet==false ){
        		Rect bounds = BoundsCalculator.computeBounds( 
        				this.image.getIntrinsicWidth(), this.image.getIntrinsicHeight(),
        				w, h,
        				false );
        		if ( bounds == null ){
        			return;
        		} else {
        			super.image.setBounds( bounds );
        			super.imageBoundsSet = true;
        		}
            }
        	if ( this.isEnabled() ){
        		// An enabled button draws its image at alpha 200 when checked and 255 when
        		// unchecked; a disabled one draws at 125.
        		if ( this.checked ){
            		this.image.setAlpha(200);
            	} else {
            		this.image.setAlpha(255);
            	}
        	} else {
        		this.image.setAlpha(125);
        	}
    		this.image.draw( canvas );
    		// Alpha goes back to 255 after drawing, so the drawable does not keep the dimmed value
    		// between frames.
    		this.image.setAlpha(255);
        }
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retval = false;
		switch ( keyCode ){
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if ( this.isEnabled() ){
				this.pressed = false;
				this.released = true;
				// Unlike the parent, the state flips before performClick and the event is
				// consumed.
				this.checked = (this.checked==false);
				this.invalidate();
				this.performClick();
				retval = true;
			}
			break;
		}
		if ( retval == false ){
			retval = super.onKeyUp(keyCode, event);
		}
		return retval;
	}
	
	@Override
	public boolean onTouchEvent( MotionEvent event ){
		boolean retval = true;
		if ( this.isEnabled() ){
			float x = event.getX();
			float y = event.getY();
			switch ( event.getAction() ){
			case MotionEvent.ACTION_DOWN:
				if ( this.isEnabled() ){
					this.released = false;
					this.pressed = false;
					if ( x>=0 && x<=this.getWidth() && y>=0 && y<=this.getHeight() ){
						this.pressed = true;
					}
					this.invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				// fall through
			case MotionEvent.ACTION_CANCEL:
				this.pressed = false;
				// The button toggles and clicks only if the gesture never left the view and ends
				// inside it. Cancel, or an up after the pointer moved out, changes nothing but
				// pressed.
				if ( event.getAction()==MotionEvent.ACTION_UP && this.released==false && x>=0 && x<=this.getWidth() && y>=0 && y<=this.getHeight() ){
					this.released = true;
					this.checked = (this.checked==false);
					this.performClick();
				}
				this.invalidate();
				// Returning here means up and cancel never reach TextView's onTouchEvent; the only
				// click is the performClick above.
				return true;
			case MotionEvent.ACTION_MOVE:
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
	
	/**
	 * Sets the state without performClick, so click listeners are not told. The redraw goes
	 * through postInvalidate.
	 */
	public void setChecked( boolean checked ){
		this.checked = checked;
		this.postInvalidate();
	}
	
}
