/*
 * Dispatches the six items of a file menu for selectedFile, the same actions as
 * ContextMenuClickListener's items 1 to 6. Index 0 and 1 launch DirectoryChooserActivity for a
 * move or copy target, and 2 to 5 open activity dialogs 7, 17, 20 and 18. The chooser's result
 * comes back to the activity under request code 111 or 113, with editFileNames already holding the
 * one selected name.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;
import android.content.Intent;

import com.veltebex.android.neomemofree.R;

class FileMenuClickListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;

    FileMenuClickListener(FileBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    /* (非 Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The menu is dismissed before acting; errors from dismiss are ignored so the action still
        // runs.
        try {
            dialog.dismiss();
        } catch (Throwable e) {
            ;
        }

        // Indexes outside 0 to 5 fall through and do nothing.
        switch (which) {
            case 0:
                // The selected name is stored as a one-element editFileNames before the chooser
                // starts, so it is in place when the result arrives.
                activity.editFileNames = new String[] {activity.selectedFile.getName()};

                Intent mvintent = new Intent(activity.getApplication(),
                        DirectoryChooserActivity.class);
                // The extras give the chooser its start directory (currentDir), the full path of
                // the selected file, a title and the labels for both buttons.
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

                // Request code 111 marks a move; case 1 uses 113 for a copy, changing only the
                // title and the right button label.
                activity.startActivityForResult(mvintent, 111);

                break;
            case 1:
                activity.editFileNames = new String[] {activity.selectedFile.getName()};

                Intent cpintent = new Intent(activity.getApplication(),
                        DirectoryChooserActivity.class);
                cpintent.putExtra("com.veltebex.android.neomemofree.DirChooserDirPath",
                        activity.currentDir.getAbsolutePath());
                cpintent.putExtra("com.veltebex.android.neomemofree.DirChooserFileName",
                        activity.selectedFile.getAbsolutePath());
                cpintent.putExtra("com.veltebex.android.neomemofree.DirChooserTitle",
                        activity.getText(R.string.copy_dialog_title).toString());
                cpintent.putExtra("com.veltebex.android.neomemofree.DirChooserLeftButtonTitle",
                        activity.getText(R.string.dialog_cancel_navibutton).toString());
                cpintent.putExtra("com.veltebex.android.neomemofree.DirChooserRightButtonTitle",
                        activity.getText(R.string.copy_dialog_ok).toString());

                activity.startActivityForResult(cpintent, 113);

                break;
            case 2:
                // candidateName is set to the file's current name before dialog 7 opens.
                activity.candidateName = activity.selectedFile.getName();
                activity.openDialog(7);

                break;
            case 3:
                // Dialog 17 opens with editFileNames holding just this file's name.
                activity.editFileNames = new String[] {activity.selectedFile.getName()};
                activity.openDialog(17);

                break;
            case 4:
                // Dialogs 20 and 18 are opened without setting any extra state here.
                activity.openDialog(20);

                break;
            case 5:
                activity.openDialog(18);

                break;
        }
    }
}
