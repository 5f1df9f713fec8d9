/*
 * Handles a pick from the selection menu: closes the dialog, records code 123 and the row in the
 * operation history, then asks the editor to select a word or a line.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

  // ---- 選択メニュークリックリスナー
  class MenuClick123Listener
    implements AdapterView.OnItemClickListener
  {
    final TextEditorActivity activity;
    private final AlertDialog menuDialog;

    MenuClick123Listener(TextEditorActivity activity, AlertDialog dialog)
    {
      this.activity = activity;
menuDialog = dialog;    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
      try
      {
        menuDialog.dismiss();
      } catch (Throwable t) {
      }

      // メニュー選択を履歴に記録
      TextEditorState state = new TextEditorState(activity);
      // Code 123 matches the one SelectionCancelListener passes to showPreviousMenu; rows other
      // than 0 and 1 leave only this history entry.
      state.cursorStart = 123;
      state.cursorEnd = position;
      activity.operationHistory.add(state);

      switch (position) // 結果分岐
      {
      case 0: // 単語を選択
          activity.textEditView.selectWord(false);
        break;
      case 1: // 行を選択
          activity.textEditView.selectLine(false);
        break;
      }
    }
  }
