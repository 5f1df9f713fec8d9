/*
 * Draws a color preview: the no_image drawable is tiled over the whole view, the chosen ARGB color
 * is painted over it, and a thin light-gray outline marks the edge. A partly transparent color
 * lets the tiles show through. setColor stores the channels and invalidates so onDraw repaints,
 * and getColor returns them in alpha, red, green, blue order.
 */
package com.veltebex.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.veltebex.android.neomemofree.R;

/**
 * 入力されたアルファチャンネル、赤、緑、青の情報を持ってその色を背景にした
 * 大きい四角形を描く。
 */
public class ColorChooserView extends View {

    private int red = 0;
    private int green = 0;
    private int blue = 0;
    private int alpha = 0;

    private RectF rect = new RectF();
    private Drawable background;
    private Paint paint;

    {
        // The instance initializer runs after the View constructor, so getResources is available
        // here.
        background = getResources().getDrawable(R.drawable.no_image);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0xffc0c0c0);
        paint.setStyle(Paint.Style.STROKE);
    }
    
    public ColorChooserView(Context context, AttributeSet attrs){
        //XMLファイルでViewを扱う場合はこちらのコンストラクタが呼ばれる
        super(context, attrs);
    }
    
    public void setColor(int alpha, int red, int green, int blue){
        this.alpha = alpha;
        this.red = red;
        this.green = green;
        this.blue = blue;
        
        this.invalidate();
    }
    
    public int[] getColor(){
        return(new int[]{alpha, red, green, blue});
    }
    
    /**
     * Drawメソッド
     * @param canvas 描画用
     */
    protected void onDraw(Canvas canvas) {
        //背景を描画する

        //ALPHAチャンネルのカラーバーの背景を設定する
        int backimgSize = background.getIntrinsicWidth();
        
        //タイルの数
        int tilew = getWidth() / backimgSize;
        // Tiles are square and sized by the drawable's intrinsic width, which must be positive.
        // Counts round up: a width of 100 with 32-pixel tiles gives 3 remainder 4, so 4 columns,
        // the last clipped at the edge.
        if(getWidth() % backimgSize > 0){
            tilew++;
        }
        
        int tileh = getHeight() / backimgSize;
        if(getHeight() % backimgSize > 0){
            tileh++;
        }
        
        //背景が必要な領域分だけタイルで背景を作成する
        int currentx = 0;
        for(int x = 0; x < tilew; x++){
            int currenty = 0;
            for(int y = 0; y < tileh; y++){
                background.setBounds(currentx, currenty, currentx + backimgSize, currenty + backimgSize);
                background.draw(canvas);
                
                currenty += backimgSize;
            }
            currentx += backimgSize;
        }
        
        //色
        canvas.drawColor(Color.argb(alpha, red, green, blue));
        
        //枠線
        rect.top = 0;
        rect.left = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();
        
        canvas.drawRect(rect, paint);
    }
}
