/*
 * Runnable that redraws the editor view when run, so a redraw can be posted to a queue.
 */
package com.veltebex.android.neomemofree;

// ---- 編集ビューを更新するRunnable
class RefreshRunnable
  implements Runnable
{
  final TextEditorActivity activity;

  RefreshRunnable(TextEditorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    activity.textEditView.redrawView();
  }
}
