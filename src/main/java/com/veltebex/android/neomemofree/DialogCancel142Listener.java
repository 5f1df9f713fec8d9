/*
 * When its dialog is cancelled, passes code 142 to showPreviousMenu, the same code
 * FormatItemClickListener records when one of its entries is chosen.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

// ---- 各種文字/文字列変換メニューのキャンセルリスナ
class DialogCancel142Listener
  implements DialogInterface.OnCancelListener
{
  final TextEditorActivity activity;

  DialogCancel142Listener(TextEditorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    activity.showPreviousMenu(142);
  }
}
