/*
 * Copies the replace history entry at the chosen row into the text field after closing the list
 * dialog.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;
import android.widget.EditText;

  // ---- 置換キーワードのヒストリ選択リスナー
  class ReplaceItemClickListener
    implements DialogInterface.OnClickListener
  {
final ReplaceClickListener owner;
    private final EditText text;

    ReplaceItemClickListener(ReplaceClickListener parent, EditText searchText)
    {
      owner = parent;
text = searchText;    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      try
      {
        dialog.dismiss();
      } catch (Throwable t) {
      }

      // which is the row in the array built from replaceHistory, so it indexes the same list.
      text.setText((CharSequence)owner.activity.replaceHistory.get(which));
    }
  }
