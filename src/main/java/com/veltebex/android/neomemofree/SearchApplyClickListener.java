/*
 * Applies the search dialog: pushes replace text, case and regex flags into the editor, validates
 * the keyword, records history, then searches forward. An empty keyword or, in regex mode, a
 * pattern that fails to compile stops the flow with a modal error dialog whose OK handler reopens
 * the search dialog with the typed keyword. Only a keyword that passes both checks enables search
 * navigation, is set on the editor and triggers searchNext.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.veltebex.android.util.ErrorFormatter;

import java.util.regex.Pattern;

  // ---- 検索実行リスナー
  class SearchApplyClickListener
    implements DialogInterface.OnClickListener
  {
    final TextEditorActivity activity;
    private final EditText keywordField;
    private final EditText replaceField;
    private final CheckBox distinguishCheck;
    private final CheckBox regexCheck;

    SearchApplyClickListener(TextEditorActivity activity, EditText searchText, EditText replaceText, CheckBox distinguish, CheckBox regex)
    {
      this.activity = activity;
keywordField = searchText;
replaceField = replaceText;
distinguishCheck = distinguish;
regexCheck = regex;    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      // 入力内容を設定に反映させる
      String keyword = keywordField.getText().toString();
      activity.lastSearchText = keyword;
      String lastReplaceString = replaceField.getText().toString();
      boolean distinguish = distinguishCheck.isChecked();
      boolean regex = regexCheck.isChecked();
      // Replace text and both flags are applied before validation, so they reach the editor even
      // when the keyword is then rejected.
      activity.textEditView.setReplaceText(lastReplaceString);
      activity.textEditView.setKeywordDistinguish(distinguish);
      activity.textEditView.setKeywordUsingRegex(regex);
      if (activity.lastSearchText.length() == 0)
      {
        AlertDialog dlg = new AlertDialog.Builder(activity)
          .setTitle(R.string.error_dialog_title)
            .setMessage(R.string.search_keyword_empty_error)
              .setPositiveButton(R.string.dialog_ok,
                                 new EmptyKeywordRetryListener(this, keyword))
                .setIcon(android.R.drawable.ic_dialog_alert)
                  .create();
        dlg.setCancelable(false); // ダイアログの表示/非表示はボタン操作を必須とする
        dlg.show();
        return;
      }
      if (regex)
      {
        try
        {
          // Compiling serves only as a syntax check; the Pattern is discarded.
          Pattern.compile(activity.lastSearchText);
        } catch (Throwable t) {
          // The dialog appends the exception message after a blank line, so the user sees the
          // regex parser's own message.
          Log.e("NeoMemo Free",
                ErrorFormatter.format(t));
          AlertDialog dlg = new AlertDialog.Builder(activity)
            .setTitle(R.string.error_dialog_title)
              .setMessage(activity.getString(R.string.search_keyword_invalid_regex_syntax_error)
                            + "\n\n"
                            + t.getMessage())
                .setPositiveButton(R.string.dialog_ok,
                                   new InvalidRegexRetryListener(this, keyword))
                  .setIcon(android.R.drawable.ic_dialog_alert)
                    .create();
          dlg.setCancelable(false); // ダイアログの表示/非表示はボタン操作を必須とする
          dlg.show();
          return;
        }
      }
      // Navigation is enabled only after both checks pass.
      activity.setSearchNavEnabled(true);
      // ヒストリに検索キーワードを記憶させる
      if (!activity.searchHistory.contains(keyword))
        activity.searchHistory.add(0, keyword);
      // New entries go to the front and duplicates are skipped, so reusing an old keyword does not
      // move it up; an empty replace string is never recorded.
      if (lastReplaceString.length() > 0 && !activity.replaceHistory.contains(lastReplaceString))
        activity.replaceHistory.add(0, lastReplaceString);
      activity.textEditView.setSearchKeyword(keyword);
      if (activity.imeLockButton.isChecked())
      {
        InputMethodManager methods = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        methods.hideSoftInputFromWindow(keywordField.getWindowToken(), 0);
      }
      // The search runs only after the keyword is set on the editor and the keyboard handling is
      // done.
      activity.searchNext();
    }
  }
