/*
 * Handles a pick from the settings menu: dismisses it, records code 180 with the row in the
 * operation history, then opens one of five settings screens or the text size or brightness
 * dialog.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

  // ---- 設定メニュークリックリスナー
  class OptionItemClickListener
    implements AdapterView.OnItemClickListener
  {
    final TextEditorActivity activity;
    private final AlertDialog menuDialog;

    OptionItemClickListener(TextEditorActivity activity, AlertDialog dialog)
    {
      this.activity = activity;
menuDialog = dialog;    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
      try
      {
        // Dismiss failures are ignored so the chosen screen still opens.
        menuDialog.dismiss();
      } catch (Throwable t) {
      }

      // メニュー選択を履歴に記録
      TextEditorState state = new TextEditorState(activity);
      // Code 180 matches DialogCancel180Listener; picking row 4 stores 180 and 4 and then shows
      // the textSizeCode dialog.
      state.cursorStart = 180;
      state.cursorEnd = position;
      activity.operationHistory.add(state);

      switch (position) // 結果分岐
      {
      case 0: // 基本機能
          activity.openMainSettings(true);
        break;
      case 1: // 表示設定
          activity.openViewSettings(true);
        break;
      case 2: // ショートカットキー
          activity.openShortcutSettings(true);
        break;
      case 3: // 関数呼び出し
          activity.openFunctionCallSettings(true);
        break;
      case 4: // テキストの大きさ
          activity.showMenuDialog(activity.textSizeCode);
        break;
      case 5: // 画面の明るさ
          activity.showMenuDialog(activity.brightnessCode);
        break;
      case 6: // 編集
          activity.openTextSettings(true);
        break;
      }
    }
  }
