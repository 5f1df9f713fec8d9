/*
 * Handles a pick from a string-list dialog: closes it, inserts the chosen string into the editor,
 * then clears the activity's cached table.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

// ---- 文字列リストのクリックリスナー
class FileItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TextEditorActivity activity;
  private final AlertDialog listDialog;

  FileItemClickListener(TextEditorActivity activity, AlertDialog dialog)
  {
    this.activity = activity;
listDialog = dialog;  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    try
    {
      listDialog.dismiss();
    } catch (Throwable t) {
    }

    // Row 1 of the cached table is indexed by the clicked position; after insertion the whole
    // table is set to null.
    String openPath = (String)activity.cachedObjectTable[1][position];
    activity.textEditView.insertText(openPath, true);
    activity.cachedObjectTable = null;
  }
}
