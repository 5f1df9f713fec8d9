/*
 * Button listener that ignores which button was pressed and passes code 181 to showPreviousMenu,
 * the same path as cancelling through DialogCancel181Listener.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

// ---- テキストサイズ選択ダイアログのボタンリスナ
class DialogClick181Listener
  implements DialogInterface.OnClickListener
{
  final TextEditorActivity activity;

  DialogClick181Listener(TextEditorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    activity.showPreviousMenu(181);
  }
}
