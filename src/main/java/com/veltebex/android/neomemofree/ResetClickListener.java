package com.veltebex.android.neomemofree;

import android.view.View;

  // ---- 切取ボタンリスナ
  class ResetClickListener
    implements View.OnClickListener
  {
    final TextEditorActivity activity;

    ResetClickListener(TextEditorActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
      // Cancels the toast only while one is pending, then cuts the selection.
      if (activity.toast != null)
      {
        if (activity.toastPending)
        {
          activity.toast.cancel();
        }
      }
      activity.textEditView.cut();
    }
  }
