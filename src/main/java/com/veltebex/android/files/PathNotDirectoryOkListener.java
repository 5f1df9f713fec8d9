/*
 * OK handler for the directory chooser's not-a-directory alert. It restores titleText to
 * currentDir's absolute path, focuses it and selects all the text, so the next typing replaces the
 * rejected path. The cast requires titleText to be an EditText.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;
import android.widget.EditText;

class PathNotDirectoryOkListener implements android.content.DialogInterface.OnClickListener {

	final DirectoryPathEditListener owner;

	PathNotDirectoryOkListener(final DirectoryPathEditListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dlgInterface, final int which) {
		this.owner.activity.titleText.setText(this.owner.activity.currentDir.getAbsolutePath());
		this.owner.activity.titleText.requestFocus();
		((EditText) this.owner.activity.titleText).selectAll();
	}
}
