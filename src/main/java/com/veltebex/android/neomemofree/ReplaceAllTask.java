/*
 * Posts a ReplaceAllRunnable with the search text to the editor's uiHandler; all replacing and
 * reporting happens in that runnable.
 */
package com.veltebex.android.neomemofree;

/**
 * ワーカースレッドの一括置換処理を呼び出すクラス
 */
class ReplaceAllTask implements Runnable
{
	final TextEditorActivity editor;
	private final String text;

	/**
	 * コンストラクタ
	 */
	ReplaceAllTask(TextEditorActivity editor, String text)
	{
		this.editor = editor;
		this.text = text;
	}

	/**
	 * ワーカースレッドの一括置換処理を呼び出す
	 */
	@Override
	public void run()
	{
		this.editor.uiHandler.post(new ReplaceAllRunnable(this, this.text));
	}
}
