/*
 * Previews screen brightness while the user drags: progress is divided by 100 into a fraction and
 * applied at once.
 */
package com.veltebex.android.neomemofree;

import android.widget.SeekBar;

  // ---- 明るさシークバーリスナ
  class LineSpacingSeekBarListener
    implements SeekBar.OnSeekBarChangeListener
  {
    final TextEditorActivity activity;
    private final SeekBar seekBar;

    LineSpacingSeekBarListener(TextEditorActivity activity, SeekBar seekBarRef)
    {
      this.activity = activity;
seekBar = seekBarRef;    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
    {
      if (fromUser) // バーに触れた際の処理
      {
        // Reads the bar rather than the progress argument; progress 40 gives 0.4.
        float result = ((float)seekBar.getProgress()) / 100;
        // Values below 0.05, such as progress 3, are snapped to 5 on the bar and 0.05 is applied,
        // so the applied value is at least 0.05.
        if (result < 0.05f) // 最小値は0.05
        {
          seekBar.setProgress(5);
          result = 0.05f;
        }
        activity.applyScreenBrightness(result);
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
