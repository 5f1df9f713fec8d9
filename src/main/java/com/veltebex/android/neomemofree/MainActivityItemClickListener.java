/*
 * Handles a row tap in a list dialog on the main screen. The dialog is dismissed first, then the
 * row position picks one of four actions on MainActivity, and any other position does nothing.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MainActivityItemClickListener implements AdapterView.OnItemClickListener {
    
    MainActivityItemClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Dismiss errors are ignored so the chosen action still runs.
        try {
            dialog.dismiss();
        } catch (Throwable t) {
            // 無視する。
        }
        switch (position) {
        case 0:
            activity.openEditor();
            break;
        case 1:
            activity.showSelectDialog(5);
            break;
        case 2:
            // The entry in column 1 of memoTable at the selected row is passed as the memo to
            // open.
            activity.openMemo((String) activity.memoTable[1][activity.selectedIndex]);
            break;
        case 3:
            // Export opens the directory chooser with the current directory and a default file
            // name, and its result comes back under request code 101.
            final Intent intent = new Intent(activity.getApplication(), MemoExportDirectoryChooserActivity.class);
            intent.putExtra("com.veltebex.android.neomemofree.DirChooserDirPath", activity.currentDir
                    .getAbsolutePath());
            final String memoTitle = (String) activity.memoTable[2][activity.selectedIndex];
            // Only the title's first line becomes the file name: "Shopping\nmilk" gives
            // "Shopping", and a title without a newline is used whole.
            final int nlIndex = memoTitle.indexOf("\n");
            final String defaultFileName;
            if (nlIndex > -1) {
                defaultFileName = memoTitle.substring(0, nlIndex);
            } else {
                defaultFileName = memoTitle;
            }
            intent.putExtra("com.veltebex.android.neomemofree.DirChooserFileName", defaultFileName);
            activity.startActivityForResult(intent, 101);
            break;
        default:
            // 処理なし。
        }
    }

    private final AlertDialog dialog;
    final MainActivity activity;
}
