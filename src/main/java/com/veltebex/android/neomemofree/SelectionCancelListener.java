/*
 * When its dialog is cancelled, passes code 123 to showPreviousMenu, the same code
 * MenuClick123Listener records in the operation history.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

// ---- メニューダイアログのキャンセルリスナ
class SelectionCancelListener
  implements DialogInterface.OnCancelListener
{
  final TextEditorActivity activity;

  SelectionCancelListener(TextEditorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    activity.showPreviousMenu(123);
  }
}
