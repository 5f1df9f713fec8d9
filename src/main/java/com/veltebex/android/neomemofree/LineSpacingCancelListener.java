/*
 * When the brightness dialog is cancelled, reapplies the value from getBrightness(null),
 * overriding any seek bar preview, then passes code 182 to showPreviousMenu.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

// ---- 明るさダイアログのキャンセルリスナ（保存済みの明るさに戻す）
class LineSpacingCancelListener
  implements DialogInterface.OnCancelListener
{
  final TextEditorActivity activity;

  LineSpacingCancelListener(TextEditorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    float result = activity.getBrightness(null);

    activity.applyScreenBrightness(result);
    activity.showPreviousMenu(182);
  }
}
