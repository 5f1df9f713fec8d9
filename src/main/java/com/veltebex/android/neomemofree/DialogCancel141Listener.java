/*
 * When its dialog is cancelled, passes code 141 to the activity's showPreviousMenu; the held
 * activity reference is its only state.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

// ---- 文字列リストのキャンセルリスナ
class DialogCancel141Listener
  implements DialogInterface.OnCancelListener
{
  final TextEditorActivity activity;

  DialogCancel141Listener(TextEditorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    activity.showPreviousMenu(141);
  }
}
