/*
 * Button handler that does the same as the cancel path: reapplies the brightness from
 * getBrightness(null), undoing any seek bar preview, then passes code 182 to showPreviousMenu.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

  // ---- 明るさダイアログのボタンリスナ（保存済みの明るさに戻す）
  class LineSpacingConfirmListener
    implements DialogInterface.OnClickListener
  {
    final TextEditorActivity activity;

    LineSpacingConfirmListener(TextEditorActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      float result = activity.getBrightness(null);

      activity.applyScreenBrightness(result);
      activity.showPreviousMenu(182);
    }
  }
