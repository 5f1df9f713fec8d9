/*
 * Finds the previous match of the search text before the cursor, or before the start of an active
 * selection, and selects it. Select mode is left first, and then TextSearch.findPrevious runs in
 * its regex or case-aware plain form. A hit extends the selection and a miss shows the not-found
 * message. Every path ends in finally, which sets workerIdle and hides the processing dialog,
 * including the early returns when a selection has no range.
 */
package com.veltebex.android.neomemofree;

import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

/**
 * 一つ前を検索・選択状態にする処理を行うクラス
 */
class FindPreviousRunnable implements Runnable
{
	private final FindPreviousTask task; 
	private final String text;

	/**
	 * コンストラクタ
	 */
	FindPreviousRunnable(FindPreviousTask task, String text)
	{
		this.task = task;
		this.text = text;
	}

	/**
	 * 一つ前を検索・選択状態にする処理を行う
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
			
			int[] result = null;
			int cursorLine = this.task.editor.textEditView.getCursorLineNo();
			int cursorIndex = this.task.editor.textEditView.getCursorCharIndex();
		
			// The selection is read inside each branch because the two branches derive different
			// start indexes from it.
			if (this.task.editor.textEditView.isRegexSearch() == true)
			{
				if (this.task.editor.textEditView.isSelectionActive() == true)
				{
					// 検索範囲の情報を取得する
					final int[] oSelections = this.task.editor.textEditView.getSelectedTextRange();
					if (oSelections == null)
					{
						return;
					}

					// 選択範囲の前側の位置から検索を開始する
					cursorLine = oSelections[0];
					cursorIndex = oSelections[1];
				}

				// 正規表現に対応した後方検索を行う
				result = TextSearch.findPrevious(this.task.editor.textEditView.lines, cursorLine, cursorIndex, this.text);
			}
			else
			{
				if (this.task.editor.textEditView.isSelectionActive() == true)
				{
					// 検索範囲の情報を取得する
					final int[] oSelections = this.task.editor.textEditView.getSelectedTextRange();
					if (oSelections == null)
					{
						return;
					}

					// 選択範囲の前側の位置から検索を開始する
					cursorLine = oSelections[0];
					cursorIndex = oSelections[1] - 1;
				}

				// 正規表現に対応しない後方検索を行う
				result = TextSearch.findPrevious(this.task.editor.textEditView.lines, cursorLine, cursorIndex, this.text, this.task.editor.textEditView.isCaseSensitive());
			}
			// The four result values go to extendSelectionTo in the same order: start line, start
			// index, end line, end index.
			if (result != null)
			{
				// 見つかった場合は、該当箇所を選択し、そこまでフォーカスを移動する
				this.task.editor.textEditView.extendSelectionTo(result[0], result[1], result[2], result[3]);
			}
			else
			{
				this.task.editor.showMessage(R.string.search_text_not_found);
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
