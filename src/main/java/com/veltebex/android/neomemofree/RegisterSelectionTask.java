/*
 * Posts a RegisterSelectionRunnable built from this task to the editor's uiHandler, and the
 * runnable reads the editor through it.
 */
package com.veltebex.android.neomemofree;

/**
 * ワーカースレッドの選択テキスト登録処理を呼び出すクラス
 */
class RegisterSelectionTask implements Runnable
{
	final TextEditorActivity editor;

	/**
	 * コンストラクタ
	 */
	RegisterSelectionTask(TextEditorActivity editor)
	{
		this.editor = editor;
	}

	/**
	 * ワーカースレッドの選択テキスト登録処理を呼び出す
	 */
	@Override
	public void run()
	{
		this.editor.uiHandler.post(new RegisterSelectionRunnable(this));
	}
}
