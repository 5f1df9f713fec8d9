/*
 * Takes the selected text and, if there is any, starts TextSettingsActivity for a result with
 * request code 106, passing the text as the RegisterText extra. An empty selection instead sends a
 * not-selected error Message to errorMessageHandler. Errors are logged and reported through
 * sendErrorMessage, and finally sets workerIdle and hides the processing dialog.
 */
package com.veltebex.android.neomemofree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

/**
 * 選択範囲のテキストを登録する処理を行うクラス
 */
class RegisterSelectionRunnable implements Runnable
{
	private final RegisterSelectionTask task; 

	/**
	 * コンストラクタ
	 */
	RegisterSelectionRunnable(RegisterSelectionTask task)
	{
		this.task = task;
	}

	/**
	 * 選択範囲のテキストを登録する処理を行う
	 */
	@Override
	public void run()
	{
		try
		{
			// 選択範囲のテキストを取得する
			final String text = this.task.editor.textEditView.getSelectedText(true);
			// An empty string is treated as no selection; a null return would throw here and end
			// in the catch block.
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
				// アクティビティを切り替える
				final Intent i = new Intent(this.task.editor.getApplication(), TextSettingsActivity.class);
				// 選択テキストを登録用文字列として渡す
				i.putExtra("com.veltebex.android.neomemofree.RegisterText", text);
				// テキスト設定画面を起動する
				this.task.editor.startActivityForResult(i, 106);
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
