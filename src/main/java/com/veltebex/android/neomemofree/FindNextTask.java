package com.veltebex.android.neomemofree;

/**
 * ワーカースレッドの前方検索処理を呼び出すクラス
 */
class FindNextTask implements Runnable
{
	final TextEditorActivity editor;
	private final String text;

	/**
	 * コンストラクタ
	 */
	FindNextTask(TextEditorActivity editor, String text)
	{
		this.editor = editor;
		this.text = text;
	}

	/**
	 * ワーカースレッドの前方検索処理を呼び出す
	 */
	@Override
	public void run()
	{
		// The search text is passed on; the forward search runs later on the UI thread.
		this.editor.uiHandler.post(new FindNextRunnable(this, this.text));
	}
}
