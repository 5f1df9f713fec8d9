package com.veltebex.android.neomemofree;

import android.view.View;
import android.widget.Toast;

/**
 * 貼付ボタンのクリックリスナー
 */
class FindReplaceClickListener implements View.OnClickListener
{
	final TextEditorActivity editor;

	/**
	 * コンストラクタ
	 */
	FindReplaceClickListener(TextEditorActivity editor)
	{
		this.editor = editor;
	}

	/**
	 * 処理を行う
	 */
	@Override
	public void onClick(View view)
	{
		// A toast is cancelled only while toastPending is set.
		if (this.editor.toast != null && this.editor.toastPending)
		{
			this.editor.toast.cancel();
		}
		// With no text on the clipboard, the error is shown through the existing toast if any, and
		// nothing is pasted.
		if (false == this.editor.textEditView.hasClipboardText())
		{
			// テキストが無いときはエラーメッセージを表示する
			if (this.editor.toast != null)
			{
				this.editor.toast.setText(R.string.texteditor_no_text_error);
			}
			else
			{
				this.editor.toast = Toast.makeText(this.editor, R.string.texteditor_no_text_error, Toast.LENGTH_SHORT);
			}
			this.editor.toast.show();
		}
		else
		{
			// クリップボードのテキストを貼り付ける
			this.editor.textEditView.paste();
		}
	}
}
