/*
 * Shows the replace history as a cancelable list dialog; choosing an entry lets
 * ReplaceItemClickListener copy it into the given text field.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

  // ---- 置換キーワード用ヒストリ表示クリックリスナー
  class ReplaceClickListener
    implements View.OnClickListener
  {
    final TextEditorActivity activity;
    private final EditText text;

    ReplaceClickListener(TextEditorActivity activity, EditText searchText)
    {
      this.activity = activity;
text = searchText;    }

    @Override
    public void onClick(View view)
    {
      // The history is copied into an array, so row indexes match replaceHistory while it stays
      // unchanged; an empty history gives an empty list.
      String[] keys = new String[activity.replaceHistory.size()];
      activity.replaceHistory.toArray(keys);
      new AlertDialog.Builder(activity)
        .setTitle(R.string.texteditor_replace)
        .setItems(keys, new ReplaceItemClickListener(this, text))
        .setCancelable(true)
        .create()
        .show();
    }
  }
