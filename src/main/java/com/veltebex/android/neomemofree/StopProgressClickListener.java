/*
 * Button handler that cancels the activity's toast only when one exists and is flagged pending,
 * then toggles the editor's selection mode with true.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

// ---- 選択モード切替ボタンリスナ
class StopProgressClickListener
  implements View.OnClickListener
{
  final TextEditorActivity activity;

  StopProgressClickListener(TextEditorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (activity.toast != null)
    {
      if (activity.toastPending)
      {
        activity.toast.cancel();
      }
    }
    activity.toggleSelectMode(true);
  }
}
