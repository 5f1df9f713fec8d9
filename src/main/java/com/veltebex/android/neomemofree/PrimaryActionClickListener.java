/*
 * Confirm button of the brightness dialog: calls saveBrightness on the activity, whereas the
 * cancel path reapplies getBrightness(null).
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

// ---- 明るさダイアログの確定ボタンリスナ
class PrimaryActionClickListener
  implements DialogInterface.OnClickListener
{
  final TextEditorActivity activity;

  PrimaryActionClickListener(TextEditorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    activity.saveBrightness();
  }
}
