package com.veltebex.android.neomemofree;

import android.view.View;

  // ---- リセットボタンリスナ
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
      // Cancels the toast only while one is pending, then resets the editor view.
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
