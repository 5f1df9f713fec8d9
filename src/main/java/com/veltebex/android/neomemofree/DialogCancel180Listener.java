/*
 * When its dialog is cancelled, passes code 180 to showPreviousMenu, matching the code
 * OptionItemClickListener writes into the operation history.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

// ---- 設定メニューのキャンセルリスナ
class DialogCancel180Listener
  implements DialogInterface.OnCancelListener
{
  final TextEditorActivity activity;

  DialogCancel180Listener(TextEditorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    activity.showPreviousMenu(180);
  }
}
