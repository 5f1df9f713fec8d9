/*
 * A dialog click handler whose onClick does nothing with the dialog or the button; the editor
 * reference it keeps is not used in this class.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

/**
 * なにもしないダイアログのクリックリスナー
 */
class NoOpConfirmClickListener implements DialogInterface.OnClickListener
{
	final TextEditorActivity editor;

	/**
	 * コンストラクタ
	 */
	NoOpConfirmClickListener(TextEditorActivity editor)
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
