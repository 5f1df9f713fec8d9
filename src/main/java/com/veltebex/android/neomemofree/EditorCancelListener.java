/*
 * Cancelling the dialog this listener is attached to sets the editor's workerIdle flag to true; no
 * other editor state is touched and the dialog argument is unused.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

/**
 * 編集画面のキャンセルリスナー
 */
class EditorCancelListener implements DialogInterface.OnCancelListener
{
	final TextEditorActivity editor;

	/**
	 * コンストラクタ
	 */
	EditorCancelListener(TextEditorActivity editor)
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
