package com.veltebex.android.files;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Icon view of the file and bookmark rows. setIconNo shows one of the icons that
 * FileBrowserActivity.loadIcons prepared.
 */
public class ImageView extends com.veltebex.android.ui.ImageView {

	public ImageView(Context context, AttributeSet aset) {
		super(context, aset);
	}

	/**
	 * 0 folder, 99997 empty folder, 99998 bookmark, 1 to 10 a category of FileUtils.getMimeCategory,
	 * 99999 a file of unknown type.
	 */
	public void setIconNo(int iconNo) {
		setImageDrawable(FileBrowserActivity.getIcon(iconNo));
	}
}
