/*
 * OK handler for the text size dialog: applies the seek bar's progress as the editor font size,
 * relayouts the view for the new size, then persists it via saveTextSize.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;
import android.widget.SeekBar;

  // ---- OKリスナ
  class FontSizeConfirmListener
    implements DialogInterface.OnClickListener
  {
    final TextEditorActivity activity;
    private final SeekBar seekBar;

    FontSizeConfirmListener(TextEditorActivity activity, SeekBar seekBarRef)
    {
      this.activity = activity;
seekBar = seekBarRef;    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      activity.textEditView.setFontSize(seekBar.getProgress());
      activity.textEditView.relayout();
      activity.saveTextSize();
    }
  }
