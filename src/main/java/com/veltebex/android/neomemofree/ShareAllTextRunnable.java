/*
 * Joins every line of the editor into one string and offers it through a chooser for an
 * ACTION_SEND text/plain intent. Lines are read by index and separated with the view's line break
 * character, so the result has no trailing break. An empty result sends a no-text error Message
 * instead. finally sets workerIdle and hides the processing dialog.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

/**
 * 全文を共有する処理を行うクラス
 */
class ShareAllTextRunnable implements Runnable
{
	private final ShareAllTextTask task; 

	/**
	 * コンストラクタ
	 */
	ShareAllTextRunnable(ShareAllTextTask task)
	{
		this.task = task;
	}

	/**
	 * 全文を共有する処理を行う
	 */
	@Override
	public void run()
	{
		try
		{
			// 行数
			final int line = this.task.editor.textEditView.getLineCount() - 1;
			// 改行文字
			final String lineBreakChar = this.task.editor.textEditView.getLineBreakChar();
			final StringBuffer resultBuff = new StringBuffer();
			int index = 0;
			
			// 最終行以外の行を選択テキストバッファに追加する
			while (index < line)
			{
				resultBuff.append(this.task.editor.textEditView.getLineText(index) + lineBreakChar);
				index++;
			}
			// 末尾の行を選択テキストバッファに追加する
			resultBuff.append(this.task.editor.textEditView.getLineText(line));
			
			// A document whose only line is empty gives length 0 and counts as no text. Two empty
			// lines give just the break, which is shared.
			if (resultBuff.length() == 0)
			{
				// エラーメッセージ
				Message msg = new Message();
				Bundle msgData = new Bundle();
				msgData.putString("ErrorMessage", this.task.editor.getText(R.string.texteditor_no_text_error).toString());
				msgData.putInt("ErrorKind", 9);
				msg.setData(msgData);
				this.task.editor.errorMessageHandler.sendMessage(msg);
			}
			else
			{
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, resultBuff.toString());
				this.task.editor.startActivity(Intent.createChooser(intent, this.task.editor.getString(R.string.texteditor_operation_edit_send_text)));
			}
			
			this.task.editor.textEditView.updateView();
		}
		catch (Throwable error)
		{
			Log.e("NeoMemo Free", ErrorFormatter.format(error));
			// On failure no redraw happens; the caret blink is stopped instead, and finally still
			// sets workerIdle and hides the dialog.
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
