/*
 * When the dialog it is registered on is cancelled, passes code 130 to the activity's
 * showPreviousMenu, the same code MenuItemClick130Listener records in history.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

// ---- 検索/置換メニューのキャンセルリスナ
class DialogCancel130Listener
  implements DialogInterface.OnCancelListener
{
  final TextEditorActivity activity;

  DialogCancel130Listener(TextEditorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    activity.showPreviousMenu(130);
  }
}
