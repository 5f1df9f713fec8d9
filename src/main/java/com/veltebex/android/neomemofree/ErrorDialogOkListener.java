/*
 * OK button listener for ErrorMessageHandler2's error dialog; onClick does nothing, so pressing OK
 * only closes the dialog.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

// ---- エラーダイアログのOKリスナ
class ErrorDialogOkListener
  implements DialogInterface.OnClickListener
{
final ErrorMessageHandler2 owner;

  ErrorDialogOkListener(ErrorMessageHandler2 parent)
  {
    owner = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
