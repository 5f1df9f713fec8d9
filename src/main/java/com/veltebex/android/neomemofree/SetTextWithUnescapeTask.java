/*
 * Posts a SetTextWithUnescapeRunnable with the still-escaped text to the editor's uiHandler; the
 * unescaping and the insertion both happen in that runnable.
 */
package com.veltebex.android.neomemofree;

/**
 * ワーカースレッドのテキスト表示処理（エスケープ文字列を復旧する）を呼び出すクラス
 */
class SetTextWithUnescapeTask implements Runnable
{
	final TextEditorActivity editor;
	private final String text;

	/**
	 * コンストラクタ
	 */
	SetTextWithUnescapeTask(TextEditorActivity editor, String text)
	{
		this.editor = editor;
		this.text = text;
	}

	/**
	 * ワーカースレッドのテキスト表示処理（エスケープ文字列を復旧する）を呼び出す
	 */
	@Override
	public void run()
	{
		this.editor.uiHandler.post(new SetTextWithUnescapeRunnable(this, this.text));
	}
}
