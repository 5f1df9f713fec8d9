package com.veltebex.android.neomemofree;

/**
 * ワーカースレッドの画面リフレッシュ処理を呼び出すクラス
 */
class EditorRefreshTask implements Runnable
{
	/**
	 * Unlike the other tasks, redrawView runs directly on the calling thread instead of being
	 * posted.
	 */
	final TextEditorActivity editor;

	/**
	 * コンストラクタ
	 */
	EditorRefreshTask(TextEditorActivity editor)
	{
		this.editor = editor;
	}

	/**
	 * ワーカースレッドの画面リフレッシュ処理を呼び出す
	 */
	@Override
	public void run()
	{
		// 画面リフレッシュ処理を行う
		this.editor.textEditView.redrawView();
	}
}
