/*
 * Lets the user edit an ARGB color with four sliders, starting from a long color passed in the
 * intent, and shows it in a ColorChooserView. Each slider, its numeric label and the preview are
 * set from the unpacked channels. Each slider then gets a listener holding its label, the preview
 * and the other three sliders. The right navigation button's listener receives all four sliders,
 * and the back key returns RESULT_CANCELED.
 */
package com.veltebex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltebex.android.neomemofree.R;

/**
 * ColorChooserを実現するためのアクティビティ。
 * 入力では、アルファチャンネルを使うか、入力色、タイトルを指定する。
 * 
 * 戻るキーでキャンセルした場合は RESULT_CANCELED を返す。
 * 
 * 入力
 * ・com.veltebex.android.neomemofree.Color =色をlongで指定(ARGB)
 * ・com.veltebex.android.neomemofree.ColorTitle =ウィンドウにつけるタイトル
 * ・com.veltebex.android.neomemofree.ColorUseAlpha =この色でアルファチャンネルを使うか
 */
public class ColorChooserActivity extends Activity {
    
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.color_chooser);
        
        Intent intent = getIntent();
        
        // A missing extra defaults to -1, whose low 32 bits are all ones, so every channel comes
        // out as 255. Example: 0x80FF8000 gives alpha 128, red 255, green 128, blue 0.
        long color = intent.getLongExtra("com.veltebex.android.neomemofree.Color", -1);
        // Each channel is the byte at its shift, masked to 0 to 255; bits above the low 32 are
        // ignored.
        int alpha = (int)((color >> 24) & 0x000000FFL);
        int red = (int)((color >> 16) & 0x000000FFL);
        int green = (int)((color >> 8) & 0x000000FFL);
        int blue = (int)(color & 0x000000FFL);
        String title = intent.getStringExtra("com.veltebex.android.neomemofree.ColorTitle");
        
        TextView titlet = (TextView)findViewById(R.id.navibar_text);
        titlet.setText(title);
        // Defaults to false, which hides the alpha controls below.
        boolean isUseAlpha = intent.getBooleanExtra("com.veltebex.android.neomemofree.ColorUseAlpha", false);
        
        TextView redt = (TextView)findViewById(R.id.rgb_red_value_text);
        SeekBar reds = (SeekBar)findViewById(R.id.rgb_red_value_seekbar);
        TextView greent = (TextView)findViewById(R.id.rgb_green_value_text);
        SeekBar greens = (SeekBar)findViewById(R.id.rgb_green_value_seekbar);
        TextView bluet = (TextView)findViewById(R.id.rgb_blue_value_text);
        SeekBar blues = (SeekBar)findViewById(R.id.rgb_blue_value_seekbar);
        TextView alphat = (TextView)findViewById(R.id.rgb_alpha_value_text);
        SeekBar alphas = (SeekBar)findViewById(R.id.rgb_alpha_value_seekbar);
        
        ColorChooserView view = (ColorChooserView)findViewById(R.id.color_view);
        
        //設定
        reds.setProgress(red);
        greens.setProgress(green);
        blues.setProgress(blue);
        // Alpha is set even when its slider will be hidden, so an incoming partial alpha still
        // shows in the preview.
        alphas.setProgress(alpha);
        
        redt.setText(String.valueOf(red));
        greent.setText(String.valueOf(green));
        bluet.setText(String.valueOf(blue));
        alphat.setText(String.valueOf(alpha));
        view.setColor(alpha, red, green, blue);
        
        //アルファを使わない指示
        if(!isUseAlpha){
            // Only visibility changes; the hidden alpha slider keeps the incoming value and is
            // still passed to the other listeners and the OK listener.
            alphat.setVisibility(View.GONE);
            alphas.setVisibility(View.GONE);
            
            TextView rgbat = (TextView)findViewById(R.id.rgb_alpha_title_text);
            rgbat.setVisibility(View.GONE);
        }
        
        //Listener
        reds.setOnSeekBarChangeListener(new RedSliderListener(this, redt, view, alphas, greens, blues));
        // Each listener gets its own label, the preview view and the three other sliders.
        greens.setOnSeekBarChangeListener(new GreenSliderListener(this, greent, view, alphas, reds, blues));
        blues.setOnSeekBarChangeListener(new BlueSliderListener(this, bluet, view, alphas, reds, greens));
        alphas.setOnSeekBarChangeListener(new AlphaSliderListener(this, alphat, view, reds, greens, blues));
        
        NaviBarButton right = (NaviBarButton)findViewById(R.id.navibar_right_button);
        right.setOnClickListener(new ColorChooserOkListener(this, alphas, reds, greens, blues));
        NaviBarButton left = (NaviBarButton)findViewById(R.id.navibar_left_button);
        left.setOnClickListener(new ColorChooserCancelListener(this));
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event){
        //整合性よく、trueを返す
        boolean result;
        
        // Back sets RESULT_CANCELED, finishes and is consumed; other keys get the default
        // handling.
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
            {
                //キャンセルして終了
                setResult(Activity.RESULT_CANCELED);
                finish();
                
                result = true;
                break;
            }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return(result);
    }
}
