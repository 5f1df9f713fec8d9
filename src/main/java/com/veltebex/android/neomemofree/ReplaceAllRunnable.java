package com.veltebex.android.neomemofree;

import android.util.Log;
import android.widget.Toast;

import com.veltebex.android.util.ErrorFormatter;

/**
 * 一括置換処理を行うクラス
 */
class ReplaceAllRunnable implements Runnable
{
	private final ReplaceAllTask task; 
	private final String text;

	/**
	 * コンストラクタ
	 */
	ReplaceAllRunnable(ReplaceAllTask task, String text)
	{
		this.task = task;
		this.text = text;
	}

	/**
	 * 一括置換処理を行う
	 */
	@Override
	public void run()
	{
		try
		{
			if (this.task.editor.textEditView.isSelectMode() == true)
			{
				this.task.editor.textEditView.setSelectModeProc(false);
				this.task.editor.showSelectModeMessage(false);
			}

			// Starting at the very top covers the whole text, whatever the cursor position was.
			int cursorLine = 0;
			int cursorCharPos = 0;
			int[] result = null;
			int count = 0;
			if (this.task.editor.textEditView.isRegexSearch() == true)
			{
				while (true)
				{
					// 正規表現に対応した前方検索を行う
					result = TextSearch.findNext(this.task.editor.textEditView.lines, cursorLine, cursorCharPos, this.text);
					// A hit before where this search started means it has wrapped: one pass only.
					if(result == null || result[0] < cursorLine || (result[0] == cursorLine && result[1] < cursorCharPos))
					{
						break;
					}
					
					// 置換処理を行う
					this.task.editor.textEditView.replace(result[0], result[1], result[2], result[3], -1, -1, -1, -1, this.task.editor.textEditView.getReplaceText(), false, true);
					
					// The next search resumes where replace left the cursor, so the cursor
					// position after each replacement decides where scanning continues.
					cursorLine = this.task.editor.textEditView.getCursorLineNo();
					cursorCharPos = this.task.editor.textEditView.getCursorCharIndex();
					
					count++;
				}
			}
			else
			{
				while (true)
				{
					// 大文字・小文字の区別に応じた前方検索を行う
					result = TextSearch.findNext(this.task.editor.textEditView.lines, cursorLine, cursorCharPos, this.text, this.task.editor.textEditView.isCaseSensitive());
					// A hit before where this search started means it has wrapped: one pass only.
					if(result == null || result[0] < cursorLine || (result[0] == cursorLine && result[1] < cursorCharPos))
					{
						break;
					}
					
					// 置換処理を行う
					this.task.editor.textEditView.replace(result[0], result[1], result[2], result[3], -1, -1, -1, -1, this.task.editor.textEditView.getReplaceText(), false, true);
					
					cursorLine = this.task.editor.textEditView.getCursorLineNo();
					cursorCharPos = this.task.editor.textEditView.getCursorCharIndex();

					count++;
				}
			}
			
			// The %%NUMBER%% placeholder in the message string is replaced with the count; after
			// three replacements it reads 3.
			final String message = this.task.editor.getText(R.string.texteditor_replace_all_finished_message).toString().replace("%%NUMBER%%", String.valueOf(count));
			// Any toast that is already showing is cancelled and then reused with the new text; a
			// new toast is created only when none exists yet.
			if (this.task.editor.toast != null)
			{
				this.task.editor.toast.cancel();
			}
			if (this.task.editor.toast != null)
			{
				this.task.editor.toast.setText(message);
			}
			else
			{
				this.task.editor.toast = Toast.makeText(this.task.editor, message, Toast.LENGTH_SHORT);
			}
			this.task.editor.toast.show();

			this.task.editor.textEditView.updateView();
		}
		catch (Throwable error)
		{
			Log.e("NeoMemo Free", ErrorFormatter.format(error));
			this.task.editor.workerIdle = true;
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
