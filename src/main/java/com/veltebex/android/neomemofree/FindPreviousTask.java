/*
 * Posts a FindPreviousRunnable with the search text to the editor's uiHandler; the task itself
 * does no searching.
 */
package com.veltebex.android.neomemofree;

/**
 * ワーカースレッドの後方検索処理を呼び出すクラス
 */
class FindPreviousTask implements Runnable
{
	final TextEditorActivity editor;
	private final String text;

	/**
	 * コンストラクタ
	 */
	FindPreviousTask(TextEditorActivity editor, String text)
	{
		this.editor = editor;
		this.text = text;
	}

	/**
	 * ワーカースレッドの後方検索処理を呼び出す
	 */
	@Override
	public void run()
	{
		this.editor.uiHandler.post(new FindPreviousRunnable(this, this.text));
	}
}
