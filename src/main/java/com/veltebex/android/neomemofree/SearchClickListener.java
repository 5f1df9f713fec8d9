/*
 * Shows the search history as a cancelable list dialog; choosing an entry lets
 * SearchItemClickListener copy it into the given text field.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

  // ---- 検索キーワード用ヒストリ表示クリックリスナー
  class SearchClickListener
    implements View.OnClickListener
  {
    final TextEditorActivity activity;
    private final EditText text;

    SearchClickListener(TextEditorActivity activity, EditText searchText)
    {
      this.activity = activity;
text = searchText;    }

    @Override
    public void onClick(View view)
    {
      // The history is copied into an array, so row indexes match searchHistory while it stays
      // unchanged; an empty history gives an empty list.
      String[] keys = new String[activity.searchHistory.size()];
      activity.searchHistory.toArray(keys);
      new AlertDialog.Builder(activity)
        .setTitle(R.string.texteditor_search)
        .setItems(keys, new SearchItemClickListener(this, text))
        .setCancelable(true)
        .create()
        .show();
    }
  }
