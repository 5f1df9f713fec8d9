/*
 * Hands a memo load to the editor's uiHandler by posting a FileOpenRunnable, which reaches the
 * activity through this task. The catch branches run only if posting itself throws. They then do
 * the cleanup the runnable would have done: hide the loading dialog, mark the worker idle, refresh
 * the view and send an error message.
 */
package com.veltebex.android.neomemofree;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

/**
 * ワーカースレッドのメモ読み込み処理を呼び出すクラス
 */
class FileOpenTask implements Runnable
{
	/**
	 * Package-visible so that FileOpenRunnable can reach the activity through task.editor.
	 */
	final TextEditorActivity editor;
	private final String text;

	/**
	 * コンストラクタ
	 */
	FileOpenTask(TextEditorActivity editor, String text)
	{
		this.editor = editor;
		this.text = text;
	}

	/**
	 * ワーカースレッドのメモ読み込み処理を呼び出す
	 */
	public void run()
	{
		// ファイル読み込み処理
		try
		{
			this.editor.uiHandler.post(new FileOpenRunnable(this, this.text));
		}
		catch(OutOfMemoryError error)
		{
			Log.e("NeoMemo Free", ErrorFormatter.format(error));
			
			// 読み込み中ダイアログを消す
			this.editor.hideLoadingDialog();
			
			// ワーカースレッドを待機状態にする
			this.editor.workerIdle = true;
			
			// Only the out-of-memory path empties the text buffer before the refresh; the general
			// failure path keeps the current text.
			this.editor.textEditView.clearBuffer();
			this.editor.textEditView.updateView();
			
			// エラーメッセージ
			Message msg = new Message();
			Bundle msgData = new Bundle();
			msgData.putString("ErrorMessage", this.editor.getText(R.string.out_of_memory_error).toString());
			msgData.putInt("ErrorKind", 0);
			msg.setData(msgData);
			this.editor.errorMessageHandler.sendMessage(msg);
		}
		catch (Throwable error)
		{
			Log.e("NeoMemo Free", ErrorFormatter.format(error));
			
			// 読み込み中ダイアログを消す
			this.editor.hideLoadingDialog();
			
			// ワーカースレッドを待機状態にする
			this.editor.workerIdle = true;
			
			this.editor.textEditView.updateView();
			
			// エラーメッセージ
			Message msg = new Message();
			Bundle msgData = new Bundle();
			msgData.putString("ErrorMessage", this.editor.getText(R.string.read_file_failure_error).toString());
			msgData.putInt("ErrorKind", 0);
			msg.setData(msgData);
			this.editor.errorMessageHandler.sendMessage(msg);
		}
	}
}
