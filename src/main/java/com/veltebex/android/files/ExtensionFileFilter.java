/*
 * Decides which entries a directory listing shows. In directories-only mode it keeps just
 * directories. Otherwise directories always pass, and a file passes when its extension is in the
 * list and invertMatch is true, or is not in the list and invertMatch is false.
 */
package com.veltebex.android.files;

import java.io.File;
import java.io.FileFilter;

// Extension file filter (or directories only).
class ExtensionFileFilter implements FileFilter {
    final FileBrowserActivity activity;
    private final boolean dirsOnly;
    private final String[] extensions;
    private final boolean invertMatch;

    ExtensionFileFilter(FileBrowserActivity activity, boolean dirsOnlyFlag, String[] extensionList, boolean invert) {
        this.activity = activity;
        dirsOnly = dirsOnlyFlag;
        extensions = extensionList;
        invertMatch = invert;
    }

    @Override
    public boolean accept(File file) {
        boolean accept = false;
        if (dirsOnly) {
            accept = file.isDirectory();
        } else {
            if (file.isDirectory()) {
		return true;
            } else if (extensions == null || extensions.length <= 0) {
            	accept = true;
            } else {
		String curExt = FileUtils.getExtension(file);
		// A file whose extension lookup returns null is rejected whatever the flag.
		if (curExt != null) {
		    boolean matched = false;
		    for (int i = 0; i < extensions.length; i++) {
		    	if (curExt.equals(extensions[i])) {
		    	    matched = true;
		    	    break;
		    	}
		    }
		    // For example, with the list {"txt"} and invertMatch false, a.txt is rejected and
		    // a.jpg kept; with true it is the reverse.
		    if (matched) {
		    	accept = invertMatch;
		    } else {
		    	accept = !invertMatch;
		    }
		}
	    }
        }
        return accept;
    }
}
