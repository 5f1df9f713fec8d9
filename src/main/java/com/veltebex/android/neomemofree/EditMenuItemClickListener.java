/*
 * Handles a pick from the edit menu list: closes the menu dialog, records the pick in the
 * activity's operation history, then runs the action for that position. Positions 0 to 9 toggle
 * the cursor button bar, insert a tab, the date or the time, change the case of the selection,
 * convert width, or open one of two submenus; any other position gets only the dismiss and the
 * history entry. Case changes need a non-empty selection and otherwise show an error dialog whose
 * OK listener does nothing further.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.text.DateFormat;
import java.util.Date;

  // ---- 編集メニュークリックリスナー
  class EditMenuItemClickListener
    implements AdapterView.OnItemClickListener
  {
    final TextEditorActivity activity;
    /**
     * Menu dialog that is closed as soon as an item is chosen, before any action runs.
     */
    private final AlertDialog menuDialog;

    EditMenuItemClickListener(TextEditorActivity activity, AlertDialog dialog)
    {
      this.activity = activity;
menuDialog = dialog;    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
      try
      {
        // Dismiss failures are swallowed so the chosen action still runs.
        menuDialog.dismiss();
      } catch (Throwable t) {
      }

      // メニュー選択を履歴に記録
      TextEditorState state = new TextEditorState(activity);
      // Reuses the state's cursor fields: 140 marks this menu and cursorEnd holds the chosen row,
      // so picking row 5 stores 140 and 5.
      state.cursorStart = 140;
      state.cursorEnd = position;
      activity.operationHistory.add(state);

      String selectedText;
      switch (position) // 結果分岐
      {
      case 0:
        // Showing the bar first unchecks the lock button and refreshes the button images, then
        // saves true; hiding only saves false.
        if (activity.cursorButtonBar.getVisibility() == View.GONE)
        {
          activity.cursorMoveLockButton.setChecked(false);
          activity.setCursorButtonImages(false);
          activity.cursorButtonBar.setVisibility(View.VISIBLE);
          activity.saveCursorButtonsShown(true);
        } else {
          activity.cursorButtonBar.setVisibility(View.GONE);
          activity.saveCursorButtonsShown(false);
        }
        break;
      case 1: // タブ入力
          activity.textEditView.insertTab(false, false, false);
          break;
      case 2:
        activity.showMenuDialog(activity.insertTextCode);
        break;
      case 3: // 日付入力
      {
        // MEDIUM date style of the default locale, formatted from the time of the click.
        DateFormat clsDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        activity.textEditView.insertText(clsDateFormat.format(new Date()), false);
      }
        break;
      case 4: // 時刻入力
      {
        DateFormat clsDateFormat = DateFormat.getTimeInstance();
        activity.textEditView.insertText(clsDateFormat.format(new Date()), false);
      }
        break;
      case 5: // 英字の小文字化
        // An empty result means no selection, so the error dialog is shown and the text is left as
        // is; toLowerCase uses the default locale.
        selectedText = activity.textEditView.getSelectedText(true); // 選択領域あり
        if (selectedText.length() > 0)
        {
          activity.textEditView.insertText(selectedText.toLowerCase(), false);
        } else {
          AlertDialog dlg = new AlertDialog.Builder(activity)
            .setTitle(R.string.error_dialog_title)
              .setMessage(R.string.texteditor_text_not_selected_error)
                .setPositiveButton(R.string.dialog_ok,
                                   new LowerCaseErrorOkListener(this))
                  .setIcon(android.R.drawable.ic_dialog_alert)
                    .create();
          dlg.setCancelable(false); // ダイアログの表示/非表示はボタン操作を必須とする
          dlg.show();
        }
        break;
      case 6: // 英字の大文字化
        selectedText = activity.textEditView.getSelectedText(true); // 選択領域あり
        if (selectedText.length() > 0)
        {
          activity.textEditView.insertText(selectedText.toUpperCase(), false);
        } else {
          AlertDialog dlg = new AlertDialog.Builder(activity)
            .setTitle(R.string.error_dialog_title)
              .setMessage(R.string.texteditor_text_not_selected_error)
                .setPositiveButton(R.string.dialog_ok,
                                   new UpperCaseErrorOkListener(this))
                  .setIcon(android.R.drawable.ic_dialog_alert)
                    .create();
          dlg.setCancelable(false); // ダイアログの表示/非表示はボタン操作を必須とする
          dlg.show();
        }
        break;
      case 7: // 半角化
        activity.toHalfWidthSelection();
        break;
      case 8: // 全角化
        activity.toFullWidthSelection();
        break;
      case 9: // 各種文字/文字列変換
        activity.showMenuDialog(activity.japaneseConversionCode);
        break;
      }
    }
  }
