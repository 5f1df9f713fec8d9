/*
 * Plain holder for one bookmark's path, name and icon number; the icon number starts at 0.
 */
package com.veltebex.android.files;

public class BookmarkEntry {
    public String path;
    public String name;
    public int iconNo;
    
    final FileBrowserActivity activity;
    public BookmarkEntry(FileBrowserActivity activity) {
    	this.activity = activity;
        this.iconNo = 0;
    }
}
