/*
 * Dialog button listener whose onClick does nothing, leaving the button to close the dialog as
 * AlertDialog does by default.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

// ---- 何もしないボタンリスナ
class NoOpClickListener
  implements DialogInterface.OnClickListener
{
  final TextEditorActivity activity;

  NoOpClickListener(TextEditorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
