/*
 * OK button listener for the no-selection error shown by the uppercase entry of
 * EditMenuItemClickListener; onClick does nothing and the dialog just closes.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

// ---- エラーダイアログのOKリスナ
class UpperCaseErrorOkListener
  implements DialogInterface.OnClickListener
{
final EditMenuItemClickListener owner;

  UpperCaseErrorOkListener(EditMenuItemClickListener parent)
  {
    owner = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
