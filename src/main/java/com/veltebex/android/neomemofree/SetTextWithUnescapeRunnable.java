/*
 * Restores escaped sequences in the given text and inserts the result into the editor. Each pair
 * from LineBreakReplacements is applied in array order, replacing every occurrence of escaped[i]
 * with originals[i]. finally sets workerIdle and hides the processing dialog.
 */
package com.veltebex.android.neomemofree;

import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

/**
 * テキストを表示する処理（エスケープ文字列を復旧する）を行うクラス
 */
class SetTextWithUnescapeRunnable implements Runnable
{
	private final SetTextWithUnescapeTask task; 
	private final String text;

	/**
	 * コンストラクタ
	 */
	SetTextWithUnescapeRunnable(SetTextWithUnescapeTask task, String text)
	{
		this.task = task;
		this.text = text;
	}

	/**
	 * テキストを表示する処理（エスケープ文字列を復旧する）を行う
	 */
	@Override
	public void run()
	{
		int i = 0;
		try
		{
			// 置換文字を復旧する
			String replaceText = this.text;

			LineBreakReplacements replacements = new LineBreakReplacements();
			
			// The loop is bounded by the length of originals, so escaped needs at least as many
			// entries or the loop throws into the catch block.
			while (i < replacements.originals.length)
			{
				replaceText = replaceText.replace(replacements.escaped[i], replacements.originals[i]);
				i++;
			}
			this.task.editor.textEditView.insertText(replaceText, false);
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
