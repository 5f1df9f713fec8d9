/*
 * A dialog click handler with an empty onClick, so pressing its button only closes the dialog as
 * the platform does; the editor field goes unread here.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

/**
 * なにもしないダイアログのクリックリスナー
 */
class NoOpNeutralClickListener implements DialogInterface.OnClickListener
{
	final TextEditorActivity editor;

	/**
	 * コンストラクタ
	 */
	NoOpNeutralClickListener(TextEditorActivity editor)
	{
		this.editor = editor;
	}

	/**
	 * 処理を行う
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// なにもしない
	}
}
