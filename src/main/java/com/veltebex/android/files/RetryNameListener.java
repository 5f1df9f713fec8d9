/*
 * OK handler for the empty-name error. It stores the entered name as the activity's candidateName
 * and calls openDialog(5).
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

class RetryNameListener implements DialogInterface.OnClickListener  {
    final CreateItemListener parent;
    private final String name;
    RetryNameListener(CreateItemListener parent, String name) {
        this.parent = parent;
        this.name = name;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.candidateName = name;
        parent.activity.openDialog(5);
    
    }
}
