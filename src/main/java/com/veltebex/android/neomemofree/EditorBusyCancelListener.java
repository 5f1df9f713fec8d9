/*
 * Cancelling the busy dialog this listener is attached to sets the editor's workerIdle flag to
 * true; nothing else is changed and the dialog argument is unused.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

/**
 * 編集画面のキャンセルリスナー（ビジー表示時用）
 */
class EditorBusyCancelListener implements DialogInterface.OnCancelListener
{
	final TextEditorActivity editor;

	/**
	 * コンストラクタ
	 */
	EditorBusyCancelListener(TextEditorActivity editor)
	{
		this.editor = editor;
	}

	/**
	 * キャンセル処理を行う
	 */
	@Override
	public void onCancel(final DialogInterface dialogInterface)
	{
		// ワーカースレッドを待機状態にする
		this.editor.workerIdle = true;
	}
}
