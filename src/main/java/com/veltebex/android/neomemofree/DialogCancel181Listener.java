/*
 * When its dialog is cancelled, passes code 181 to showPreviousMenu; DialogClick181Listener sends
 * the same code when a dialog button is pressed.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

// ---- テキストサイズ選択ダイアログのキャンセルリスナ
class DialogCancel181Listener
  implements DialogInterface.OnCancelListener
{
  final TextEditorActivity activity;

  DialogCancel181Listener(TextEditorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    activity.showPreviousMenu(181);
  }
}
