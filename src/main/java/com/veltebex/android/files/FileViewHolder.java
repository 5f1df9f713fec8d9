/*
 * Keeps the views of one file row together with the File it shows, so FileListAdapter can rebind
 * recycled rows without looking the views up again. iconNo starts at 99999.
 */
package com.veltebex.android.files;

import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;

public class FileViewHolder {
    ImageView iconView;
    TextView nameView;
    TextView sizeView;
    TextView dateView;
    TextView pathView;
    CheckBox checkBox;
    final FileBrowserActivity activity;
    File file;
    int iconNo;
    
    protected FileViewHolder(FileBrowserActivity activity) {
        this.activity = activity;

        this.file = null;
        this.iconNo = 99999;
    }
}
