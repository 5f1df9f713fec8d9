/*
 * Handles a pick from the character conversion submenu: closes the dialog, logs code 142 with the
 * row in the operation history, then calls one of four kana or hiragana conversion methods on the
 * activity.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

  // ---- 各種文字/文字列変換クリックリスナー
  class FormatItemClickListener
    implements AdapterView.OnItemClickListener
  {
    final TextEditorActivity activity;
    private final AlertDialog menuDialog;

    FormatItemClickListener(TextEditorActivity activity, AlertDialog dialog)
    {
      this.activity = activity;
menuDialog = dialog;    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
      try
      {
        // Errors from dismiss are ignored so the conversion still runs.
        menuDialog.dismiss();
      } catch (Throwable t) {
      }

      // メニュー選択を履歴に記録
      TextEditorState state = new TextEditorState(activity);
      // Code 142 in cursorStart marks this submenu and cursorEnd holds the row;
      // DialogCancel142Listener uses the same code.
      state.cursorStart = 142;
      state.cursorEnd = position;
      activity.operationHistory.add(state);

      switch (position) // 結果分岐
      {
      case 0: // 半角カナを全角カナに変換
        activity.convertHalfKanaToFullKana();
        break;
      case 1: // 全角カナを半角カナに変換
        activity.convertFullKanaToHalfKana();
        break;
      case 2: // 全角カナを全角ひらがなに変換
        activity.convertFullKanaToFullHira();
        break;
      case 3: // 全角ひらがなを全角カナに変換
        activity.convertFullHiraToFullKana();
        break;
      }
    }
  }
