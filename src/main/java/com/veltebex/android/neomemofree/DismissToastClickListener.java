package com.veltebex.android.neomemofree;

import android.view.View;

/**
 * コピーボタンのクリックリスナー
 */
class DismissToastClickListener implements View.OnClickListener
{
	final TextEditorActivity editor;

	/**
	 * コンストラクタ
	 */
	DismissToastClickListener(TextEditorActivity editor)
	{
		this.editor = editor;
	}

	/**
	 * 処理を行う
	 */
	@Override
	public void onClick(View view)
	{
		// The toast is cancelled only while toastPending is set; copy runs in every case.
		if (this.editor.toast != null && this.editor.toastPending)
		{
			this.editor.toast.cancel();
		}
		this.editor.textEditView.copy();
	}
}
