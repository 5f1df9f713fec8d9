/*
 * Turns touches on a TextView into three events for a ViewEventListener: a flick with a direction,
 * a tap, and a long press. ACTION_DOWN records the start point and highlights the view, and
 * ACTION_UP compares the end point with it unless performLongClick already set flicked. Touches on
 * a disabled view are swallowed without reaching TextView.
 */
package com.veltebex.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextViewにフリックや長押しのイベントを加えたもの。
 * コンストラクターがXMLより呼ばれる。
 */
public class FlickableTextView extends TextView {
	/**
	 * 長押しにより操作された
	 */
	protected boolean flicked = false;
	private long lastFlickTime = -1;
	
	protected ViewEventListener flickListener = null;
	
	protected float downX = 0;
	protected float downY = 0;
	
	/**
	 * コンストラクター
	 * @param context 
	 * @param attrs 
	 * @see TextView#TextView(android.content.Context, android.util.AttributeSet)
	 */
	public FlickableTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		setClickable(true);
		setLongClickable(true);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean onTouchEvent(MotionEvent ev){
		boolean result;
		
		if(!isEnabled()){
			result = true;
		}else{
			//イベントのタイプによって処理を分ける
			switch(ev.getAction()){
				//クリック開始
				case MotionEvent.ACTION_DOWN:
				{
					//クリックした入力を取得する
					downX = ev.getX();
					downY = ev.getY();
					flicked = false;
					
					// A semi-transparent white highlight while pressed; up and cancel clear it.
					setBackgroundColor(Color.argb(100, 255, 255, 255));
					break;
				}
				//クリック終了
				case MotionEvent.ACTION_UP:
				{
					setBackgroundColor(Color.argb(0, 255, 255, 255));
					
					// A long press that was already handled sets flicked, so no flick or tap
					// follows it.
					if(!flicked){
						boolean flickDetected = true;
						
						//入力を取得する
						float upX = ev.getX();
						float upY = ev.getY();
						
						//方向 0:上 1:下 2:右 3:左
						float vertical;
						float horizental;
						int dir;
						
						// The axis with the larger distance wins, and vertical ends up holding
						// that distance. Example: down at (100,100) and up at (130,90) gives 30
						// across against 10 up, so dir 2 with distance 30. Equal distances choose
						// up or down.
						if(upY < downY){
							//右向きの場合
							if(upX > downX){
								vertical = upX - downX;
								horizental = downY - upY;
								
								if(vertical > horizental){
									dir = 2;
								}else{
									dir = 0;
									vertical = horizental;
								}
							}else{
								vertical = downX - upX;
								horizental = downY - upY;
								
								if(vertical > horizental){
									dir = 3;
								}else{
									dir = 0;
									vertical = horizental;
								}
							}
						}else{
							//下向きの場合
							if(upX > downX){
								vertical = upX - downX;
								horizental = upY - downY;
								
								if(vertical > horizental){
									dir = 2;
								}else{
									dir = 1;
									vertical = horizental;
								}
							}else{
								vertical = downX - upX;
								horizental = upY - downY;
								
								if(vertical > horizental){
									dir = 3;
								}else{
									dir = 1;
									vertical = horizental;
								}
							}
						}
						
						// A move of 10 pixels or less along the winning axis counts as a tap.
						if(vertical <= 10){
							flickDetected = false;
						}
						
						if(flickDetected){
							//フリックイベントを発生させる
							if(this.flickListener != null){
								flickListener.onViewPressedAt(this, dir);
							}
						}else{
							if(this.flickListener != null){
								// Taps less than 300 ms after the last reported tap are dropped.
								if(ev.getEventTime() - this.lastFlickTime >= 300){
									flickListener.onViewPressed(this);
									this.lastFlickTime = ev.getEventTime();
								}
							}
						}
					}
					
					break;
				}
				//キャンセル
				case MotionEvent.ACTION_CANCEL:
				{
					setBackgroundColor(Color.argb(0, 255, 255, 255));
					break;
				}
				//その他
				default:
					break;
			}
			
			// Enabled events also go to TextView, which keeps its normal click and long-press
			// detection.
			result = super.onTouchEvent(ev);
		}
		
		return(result);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean performLongClick(){
		// With a listener set, it receives onViewReleased and the long click counts as handled;
		// without one the default runs. A disabled view returns true and does nothing.
		boolean result = true;
		
		if(isEnabled()){
			flicked = true;
			
			if(this.flickListener != null){
				this.flickListener.onViewReleased(this);
				result = true;
			}else{
				result = super.performLongClick();
			}
		}
		
		return(result);
	}
	
	/**
	 * 
	 * @param listener
	 */
	public void setOnFlickEventListener(ViewEventListener listener){
		flickListener = listener;
	}
}
