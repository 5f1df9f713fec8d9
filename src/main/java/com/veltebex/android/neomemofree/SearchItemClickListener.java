/*
 * Copies the search history entry at the chosen row into the text field after closing the list
 * dialog.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;
import android.widget.EditText;

  // ---- 検索キーワードのヒストリ選択リスナー
  class SearchItemClickListener
    implements DialogInterface.OnClickListener
  {
final SearchClickListener owner;
    private final EditText text;

    SearchItemClickListener(SearchClickListener parent, EditText searchText)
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

      // which is the row in the array built from searchHistory, so it indexes the same list.
      text.setText((CharSequence)owner.activity.searchHistory.get(which));
    }
  }
