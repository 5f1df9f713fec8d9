/*
 * Posts a ShareSelectionRunnable to the editor's uiHandler, and the runnable then reads the editor
 * through this task.
 */
package com.veltebex.android.neomemofree;

/**
 * ワーカースレッドの選択テキスト共有処理を呼び出すクラス
 */
class ShareSelectionTask implements Runnable
{
	final TextEditorActivity editor;

	/**
	 * コンストラクタ
	 */
	ShareSelectionTask(TextEditorActivity editor)
	{
		this.editor = editor;
	}

	/**
	 * ワーカースレッドの選択テキスト共有処理を呼び出す
	 */
	@Override
	public void run()
	{
		this.editor.uiHandler.post(new ShareSelectionRunnable(this));
	}
}
