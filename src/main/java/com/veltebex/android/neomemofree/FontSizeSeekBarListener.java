/*
 * Live preview for the text size seek bar: on user drags it shows the value as a number and sizes
 * a sample view, leaving the editor untouched.
 */
package com.veltebex.android.neomemofree;

import android.widget.SeekBar;
import android.widget.TextView;

  // ---- フォントサイズシークバーリスナ
  class FontSizeSeekBarListener
    implements SeekBar.OnSeekBarChangeListener
  {
    final TextEditorActivity activity;
    private final SeekBar seekBar;
    private final TextView fontSizeText;
    private final TextSizeView fontSizeView;

    FontSizeSeekBarListener(TextEditorActivity activity, SeekBar seekBarRef, TextView fontSizeTextRef, TextSizeView fontSizeViewRef)
    {
      this.activity = activity;
seekBar = seekBarRef;
fontSizeText = fontSizeTextRef;
fontSizeView = fontSizeViewRef;    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
    {
      // Only user moves are handled, so the setProgress(1) below, reported as not from the user,
      // does not re-enter this branch.
      if (fromUser) // バーに触れた際の処理
      {
        int result = progress;
        // Progress 0 is pushed back to 1 on the bar and in the preview, so dragging to the left
        // end shows 1.
        if (progress < 1) // 最小値は1
        {
          seekBar.setProgress(1);
          result = 1;
        }
        fontSizeText.setText(String.valueOf(result));
        fontSizeView.setTextSize(result);
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar)
    {
    }
  }
