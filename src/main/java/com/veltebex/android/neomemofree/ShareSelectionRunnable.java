/*
 * Shares the selected text through a chooser for an ACTION_SEND text/plain intent, or sends a
 * not-selected error Message when the selection text is empty. Errors are logged, errorHandler is
 * stopped and sendErrorMessage reports them. finally sets workerIdle and hides the processing
 * dialog either way.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

/**
 * 選択範囲のテキストを共有する処理を行うクラス
 */
class ShareSelectionRunnable implements Runnable
{
	private final ShareSelectionTask task; 

	/**
	 * コンストラクタ
	 */
	ShareSelectionRunnable(ShareSelectionTask task)
	{
		this.task = task;
	}

	/**
	 * 選択範囲のテキストを共有する処理を行う
	 */
	@Override
	public void run()
	{
		try
		{
			final String text = this.task.editor.textEditView.getSelectedText(true);
			// Only an empty string counts as no selection; otherwise the text is sent exactly as
			// getSelectedText(true) returns it.
			if (text.length() == 0)
			{
				// エラーメッセージ
				Message msg = new Message();
				Bundle msgData = new Bundle();
				msgData.putString("ErrorMessage", this.task.editor.getText(R.string.texteditor_text_not_selected_error).toString());
				msgData.putInt("ErrorKind", 9);
				msg.setData(msgData);
				this.task.editor.errorMessageHandler.sendMessage(msg);
			}
			else
			{
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				this.task.editor.startActivity(Intent.createChooser(intent, this.task.editor.getString(R.string.texteditor_operation_edit_send_text)));
			}
			
			this.task.editor.textEditView.updateView();
		}
		catch (Throwable error)
		{
			Log.e("NeoMemo Free", ErrorFormatter.format(error));
			this.task.editor.textEditView.errorHandler.stop();
			this.task.editor.sendErrorMessage(error);
		}
		finally
		{
			// ワーカースレッドを待機状態にする
			this.task.editor.workerIdle = true;
			// 処理中ダイアログを消す
			this.task.editor.hideProcessingDialog();
		}
	}
}
