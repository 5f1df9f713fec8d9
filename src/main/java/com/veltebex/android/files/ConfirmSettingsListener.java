package com.veltebex.android.files;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;

// Settings confirmation to process sort configuration.
class ConfirmSettingsListener implements DialogInterface.OnClickListener {
    final FileBrowserActivity activity;
    private final Spinner sortSpinner;
    private final CheckBox reverseCheckbox;

    ConfirmSettingsListener(FileBrowserActivity activity, Spinner spinner, CheckBox descendCheck) {
        this.activity = activity;
        sortSpinner = spinner;
        reverseCheckbox = descendCheck;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	try {
	    dialog.dismiss();
	} catch (Throwable t) {}
	// The spinner position is stored as the sort field directly. The spinner entries must stay in
	// the order the sort settings expect.
	int sortField = sortSpinner.getSelectedItemPosition();
	boolean descend = reverseCheckbox.isChecked();
	
	FileBrowserActivity.sortSettings.setSortMode(sortField);
	FileBrowserActivity.sortSettings.setAscending(!descend);
	// sortSettings is static, so the change is shared. It is saved, then the current directory is
	// reloaded with the filter of its last listing.
	activity.savePreferences();
	
	activity.loadDirectory(activity.currentDir, false, activity.extensionFilter, activity.onlyListedExtensions, activity.fileAdapter, 0, null);
    }
}
