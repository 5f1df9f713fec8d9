/*
 * Dispatches the seven items of a context menu for selectedFile. Index 0 opens the file, and 1 and
 * 2 launch DirectoryChooserActivity to pick a move or copy target. Indexes 3 to 6 open activity
 * dialogs 7, 17, 20 and 18. The chooser's answer returns to the activity through the usual
 * startActivityForResult callback under request code 111 or 113, with editFileNames already
 * holding the one selected name.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;
import android.content.Intent;

import com.veltebex.android.neomemofree.R;

class ContextMenuClickListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    ContextMenuClickListener(FileBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    /* (非 Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Errors from dismiss are swallowed so the chosen action still runs.
        try {
            dialog.dismiss();
        } catch (Throwable ignored) {
        }

        // Indexes outside 0 to 6 fall through and do nothing.
        switch (which) {
            case 0:
                activity.openFile(activity.selectedFile);

                break;
            case 1:
                // The selected name is stored as a one-element editFileNames before the chooser
                // starts, so it is in place when the chooser's result arrives.
                activity.editFileNames = new String[] {activity.selectedFile.getName()};

                Intent mvintent = new Intent(activity.getApplication(),
                        DirectoryChooserActivity.class);
                // The extras give the chooser its start directory (currentDir), the full path of
                // the selected file, a title and the left and right button labels.
                mvintent.putExtra("com.veltebex.android.neomemofree.DirChooserDirPath",
                        activity.currentDir.getAbsolutePath());
                mvintent.putExtra("com.veltebex.android.neomemofree.DirChooserFileName",
                        activity.selectedFile.getAbsolutePath());
                mvintent.putExtra("com.veltebex.android.neomemofree.DirChooserTitle",
                        activity.getText(R.string.move_dialog_title).toString());
                mvintent.putExtra("com.veltebex.android.neomemofree.DirChooserLeftButtonTitle",
                        activity.getText(R.string.dialog_cancel_navibutton).toString());
                mvintent.putExtra("com.veltebex.android.neomemofree.DirChooserRightButtonTitle",
                        activity.getText(R.string.move_dialog_ok).toString());

                // Request code 111 marks a move; case 2 uses 113 for a copy, with the same extras
                // except for the title and the right button label.
                activity.startActivityForResult(mvintent, 111);

                break;
            case 2:
                activity.editFileNames = new String[] {activity.selectedFile.getName()};

                Intent copyintent = new Intent(activity.getApplication(),
                        DirectoryChooserActivity.class);
                copyintent.putExtra("com.veltebex.android.neomemofree.DirChooserDirPath",
                        activity.currentDir.getAbsolutePath());
                copyintent.putExtra("com.veltebex.android.neomemofree.DirChooserFileName",
                        activity.selectedFile.getAbsolutePath());
                copyintent.putExtra("com.veltebex.android.neomemofree.DirChooserTitle",
                        activity.getText(R.string.copy_dialog_title).toString());
                copyintent.putExtra("com.veltebex.android.neomemofree.DirChooserLeftButtonTitle",
                        activity.getText(R.string.dialog_cancel_navibutton).toString());
                copyintent.putExtra("com.veltebex.android.neomemofree.DirChooserRightButtonTitle",
                        activity.getText(R.string.copy_dialog_ok).toString());

                activity.startActivityForResult(copyintent, 113);

                break;
            case 3:
                // candidateName is set to the file's current name before dialog 7 opens.
                activity.candidateName = activity.selectedFile.getName();
                activity.openDialog(7);

                break;
            case 4:
                // Dialog 17 opens with editFileNames holding just this file's name.
                activity.editFileNames = new String[] {activity.selectedFile.getName()};
                activity.openDialog(17);

                break;
            case 5:
                // Dialogs 20 and 18 are opened without setting any extra state here.
                activity.openDialog(20);

                break;
            case 6:
                activity.openDialog(18);

                break;
        }
    }
}
