/*
 * Search dialog button handler that enables search navigation only when the editor already holds a
 * non-empty keyword, and hides the soft keyboard when the IME lock button is checked.
 */
package com.veltebex.android.neomemofree;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

  // ---- 検索ダイアログのボタンリスナー（キーボードを隠す）
  class KeyboardHideClickListener
    implements DialogInterface.OnClickListener
  {
    final TextEditorActivity activity;
    private final EditText text;

    KeyboardHideClickListener(TextEditorActivity activity, EditText searchText)
    {
      this.activity = activity;
text = searchText;    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      activity.setSearchNavEnabled(activity.textEditView.getSearchKeyword().length() > 0);
      if (activity.imeLockButton.isChecked())
      {
        InputMethodManager methods = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The text field's window token tells the input method which window to hide the keyboard
        // from.
        methods.hideSoftInputFromWindow(text.getWindowToken(), 0);
      }
    }
  }
