/*
 * Loads a memo into the editor: it fetches the memo through memoFileStore, puts its text into
 * textEditView, relayouts and clears the selection. Failures are logged and become an error
 * Message for errorMessageHandler, and an out-of-memory error gets its own string. Whatever
 * happens, the finally block hides the loading dialog, sets workerIdle and refreshes the view, so
 * the editor does not stay busy after a load.
 */
package com.veltebex.android.neomemofree;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

/**
 * メモ読み込み処理を行うクラス
 */
class FileOpenRunnable implements Runnable
{
	private final FileOpenTask task;
	private final String text;

	/**
	 * コンストラクタ
	 */
	FileOpenRunnable(FileOpenTask task, String text)
	{
		this.task = task;
		this.text = text;
	}

	/**
	 * メモ読み込み処理を行う
	 */
	public void run()
	{
		// Declared outside the try so that it is in scope for the whole method; it holds the memo
		// text once that text has been read.
		String textstyle = null;

		try
		{
			// ファイル読み込み処理
			Object[] objects = this.task.editor.memoFileStore.getMemo(text, false);

			// メモのテキストを覚えておく
			textstyle = (String) objects[2];
			
			// Index 2 of the getMemo result is the memo text; a shorter array throws and reaches
			// the general failure branch.
			this.task.editor.textEditView.setText(textstyle);

			// Called after setText so that the relayout works on the newly loaded text before the
			// selection is cleared.
			this.task.editor.textEditView.relayout();

			// 選択状態をクリアする
			this.task.editor.clearSelectionState();
			
		}
		catch(OutOfMemoryError error)
		{
			Log.e("NeoMemo Free", ErrorFormatter.format(error));
			
			// エラーメッセージ
			Message msg = new Message();
			Bundle msgData = new Bundle();
			msgData.putString("ErrorMessage", this.task.editor.getText(R.string.out_of_memory_error).toString());
			msgData.putInt("ErrorKind", 0);
			msg.setData(msgData);
			this.task.editor.errorMessageHandler.sendMessage(msg);
		}
		catch (Throwable error)
		{
			Log.e("NeoMemo Free", ErrorFormatter.format(error));
			
			// エラーメッセージ
			Message msg = new Message();
			Bundle msgData = new Bundle();
			msgData.putString("ErrorMessage", this.task.editor.getText(R.string.read_file_failure_error).toString());
			msgData.putInt("ErrorKind", 0);
			msg.setData(msgData);
			this.task.editor.errorMessageHandler.sendMessage(msg);
		}
		finally
		{
			// 読み込み中ダイアログを消す
			this.task.editor.hideLoadingDialog();
			
			// ワーカースレッドを待機状態にする
			this.task.editor.workerIdle = true;

			this.task.editor.textEditView.updateView();
		}
	}
}
