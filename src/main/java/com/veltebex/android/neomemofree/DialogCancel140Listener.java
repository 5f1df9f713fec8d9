/*
 * When its dialog is cancelled, passes code 140 to the activity's showPreviousMenu, matching the
 * code EditMenuItemClickListener stores in the operation history.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

// ---- 編集メニューのキャンセルリスナ
class DialogCancel140Listener
  implements DialogInterface.OnCancelListener
{
  final TextEditorActivity activity;

  DialogCancel140Listener(TextEditorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    activity.showPreviousMenu(140);
  }
}
