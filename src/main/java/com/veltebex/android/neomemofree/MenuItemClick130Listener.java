/*
 * Handles a pick from the search and replace menu: dismisses the dialog, records code 130 with the
 * row in the operation history, then toggles the search bar or runs one search or replace step on
 * the activity.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

  // ---- 検索/置換メニュークリックリスナー
  class MenuItemClick130Listener
    implements AdapterView.OnItemClickListener
  {
    final TextEditorActivity activity;
    private final AlertDialog menuDialog;

    MenuItemClick130Listener(TextEditorActivity activity, AlertDialog dialog)
    {
      this.activity = activity;
menuDialog = dialog;    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
      try
      {
        // Dismiss errors are swallowed so the action below still runs.
        menuDialog.dismiss();
      } catch (Throwable t) {
      }

      // メニュー選択を履歴に記録
      TextEditorState state = new TextEditorState(activity);
      // The history entry holds 130 in cursorStart and the row in cursorEnd; picking row 5 stores
      // 130 and 5 before replaceAll runs.
      state.cursorStart = 130;
      state.cursorEnd = position;
      activity.operationHistory.add(state);

      switch (position) // 結果分岐
      {
      case 0: // 検索/置換バー
        activity.toggleSearchBar();
        break;
      case 1: // 前を検索
        activity.searchPrevious();
        break;
      case 2: // 次を検索
        activity.searchNext();
        break;
      case 3: // 前を置換
        activity.replacePrevious();
        break;
      case 4: // 次を置換
        activity.replaceNext();
        break;
      case 5: // すべてを置換
        activity.replaceAll();
        break;
      }
    }
  }
