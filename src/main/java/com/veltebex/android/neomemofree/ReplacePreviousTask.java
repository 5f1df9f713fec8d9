/*
 * Replaces the previous match of the search text and selects the match before it, running the
 * whole step in run. With no active selection the search starts at the cursor. With a selection it
 * starts at the selection end in regex mode and at the selection start in plain mode.
 * TextSearch.findPrevious finds the hit and replace swaps in the view's replace text. A second
 * findPrevious from the new cursor position then selects the next earlier hit or shows the
 * not-found message. finally sets workerIdle and hides the processing dialog.
 */
package com.veltebex.android.neomemofree;

import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

/**
 * 前を置換する処理を行うクラス
 */
class ReplacePreviousTask implements Runnable
{
	final TextEditorActivity editor;
	private final String text;

	/**
	 * コンストラクタ
	 */
	ReplacePreviousTask(TextEditorActivity editor, String text)
	{
		this.editor = editor;
		this.text = text;
	}

	/**
	 * 前を置換する処理を行う
	 */
	@Override
	public void run()
	{
		try
		{
			if (this.editor.textEditView.isSelectMode() == true)
			{
				this.editor.textEditView.setSelectModeProc(false);
				this.editor.showSelectModeMessage(false);
			}

			int[] result = null;
			int cursorLine = this.editor.textEditView.getCursorLineNo();
			int cursorIndex = this.editor.textEditView.getCursorCharIndex();
			
			if (this.editor.textEditView.isRegexSearch() == true)
			{
				if (this.editor.textEditView.isSelectionActive() == true)
				{
					// 検索範囲の情報を取得する
					// 0:選択開始行、1:選択開始位置、2:選択終了行、3:選択終了位置
					final int[] oSelections = this.editor.textEditView.getSelectedTextRange();
					// A selection with no range ends the method early with no message; finally
					// still frees the worker and hides the dialog.
					if (oSelections == null)
					{
						return;
					}
					
					// 選択範囲の後側の位置から検索を開始する
					cursorLine = oSelections[2];
					cursorIndex = oSelections[3];
				}

				// 正規表現に対応した後方検索を行う
				result = TextSearch.findPrevious(this.editor.textEditView.lines, cursorLine, cursorIndex, this.text);
			}
			else
			{
				if (this.editor.textEditView.isSelectionActive() == true)
				{
					// 検索範囲の情報を取得する
					// 0:選択開始行、1:選択開始位置、2:選択終了行、3:選択終了位置
					final int[] oSelections = this.editor.textEditView.getSelectedTextRange();
					if (oSelections == null)
					{
						return;
					}

					// 選択範囲の前側の位置から検索を開始する
					cursorLine = oSelections[0];
					// Plain search starts at the selection start, so a selected match is found and
					// replaced first, as in the regex branch and in replace next.
					cursorIndex = oSelections[1];
				}

				// 大文字・小文字の区別に応じた後方検索を行う
				result = TextSearch.findPrevious(this.editor.textEditView.lines, cursorLine, cursorIndex, this.text, this.editor.textEditView.isCaseSensitive());
			}
			if (result != null)
			{
				// 置換処理を行う
				this.editor.textEditView.replace(result[0], result[1], result[2], result[3], -1, -1, -1, -1, this.editor.textEditView.getReplaceText(), false, true);

				// 続行して検索する
				if (this.editor.textEditView.isRegexSearch() == true)
				{
					// This second search starts from wherever replace left the cursor, not from
					// the position of the original hit.
					result = TextSearch.findPrevious(this.editor.textEditView.lines, this.editor.textEditView.getCursorLineNo(), this.editor.textEditView.getCursorCharIndex(), this.text);
				}
				else
				{
					result = TextSearch.findPrevious(this.editor.textEditView.lines, this.editor.textEditView.getCursorLineNo(), this.editor.textEditView.getCursorCharIndex(), this.text, this.editor.textEditView.isCaseSensitive());
				}
				if (result != null)
				{
					// 見つかった場合は、該当箇所を選択し、そこまでフォーカスを移動する
					this.editor.textEditView.extendSelectionTo(result[0], result[1], result[2], result[3]);
				}
				else
				{
					this.editor.showMessage(R.string.search_text_not_found);
				}
			}
			else
			{
				this.editor.showMessage(R.string.search_text_not_found);
			}

			this.editor.textEditView.updateView();
		}
		catch (Throwable error)
		{
			Log.e("NeoMemo Free", ErrorFormatter.format(error));
			this.editor.workerIdle = true;
			this.editor.textEditView.errorHandler.stop();
			this.editor.sendErrorMessage(error);
		}
		finally
		{
			// ワーカースレッドを待機状態にする
			this.editor.workerIdle = true;
			// 処理中ダイアログを消す
			this.editor.hideProcessingDialog();
		}
	}
}
