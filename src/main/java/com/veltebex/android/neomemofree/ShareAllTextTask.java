/*
 * Posts a ShareAllTextRunnable to the editor's uiHandler; the runnable collects and shares the
 * text.
 */
package com.veltebex.android.neomemofree;

/**
 * ワーカースレッドの全文共有処理を呼び出すクラス
 */
class ShareAllTextTask implements Runnable
{
	final TextEditorActivity editor;

	/**
	 * コンストラクタ
	 */
	ShareAllTextTask(TextEditorActivity editor)
	{
		this.editor = editor;
	}

	/**
	 * ワーカースレッドの全文共有処理を呼び出す
	 */
	@Override
	public void run()
	{
		this.editor.uiHandler.post(new ShareAllTextRunnable(this));
	}
}
