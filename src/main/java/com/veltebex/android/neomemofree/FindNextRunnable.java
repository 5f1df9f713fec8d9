/*
 * Finds the next match of the search text after the cursor, or after the end of the current
 * selection, and selects it. Select mode is switched off first. TextSearch.findNext is then called
 * in its regex or case-aware plain form, depending on the view's settings. A hit goes to
 * extendSelectionTo and a miss shows the not-found message. The finally block sets workerIdle and
 * hides the processing dialog, even on the early return.
 */
package com.veltebex.android.neomemofree;

import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

/**
 * 次の一つを検索・選択状態にする処理を行うクラス
 */
class FindNextRunnable implements Runnable
{
	private final FindNextTask task; 
	private final String text;

	/**
	 * コンストラクタ
	 */
	FindNextRunnable(FindNextTask task, String text)
	{
		this.task = task;
		this.text = text;
	}

	/**
	 * 次の一つを検索・選択状態にする処理を行う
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

			if ( this.task.editor.textEditView.isSelectionActive() == true )
			{
				// 検索範囲の情報を取得する
				// 0:選択開始行、1:選択開始位置、2:選択終了行、3:選択終了位置
				final int[] oSelections = this.task.editor.textEditView.getSelectedTextRange();
				// A selection with no range ends the method early, with no search, no redraw and
				// no message.
				if (oSelections == null)
				{
					return;
				}

				// 選択範囲の後側の位置から検索を開始する
				cursorLine = oSelections[2];
				cursorIndex = oSelections[3];
			}

			if (this.task.editor.textEditView.isRegexSearch() == true)
			{
				// 正規表現に対応した前方検索を行う
				result = TextSearch.findNext(this.task.editor.textEditView.lines, cursorLine, cursorIndex, this.text);
			}
			else
			{
				// 大文字・小文字の区別に応じた前方検索を行う
				result = TextSearch.findNext(this.task.editor.textEditView.lines, cursorLine, cursorIndex, this.text, this.task.editor.textEditView.isCaseSensitive());
			}
			// result holds the start line, start index, end line and end index of the hit, in the
			// order extendSelectionTo takes them.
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
