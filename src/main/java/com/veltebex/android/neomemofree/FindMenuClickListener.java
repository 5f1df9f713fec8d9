/*
 * Handles a tap in a list dialog. It closes the dialog, pushes a history entry onto
 * operationHistory, and then sends either the selected text or all of the text.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class FindMenuClickListener implements AdapterView.OnItemClickListener {

	//--- 変数 -------------------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければらないのでローカルに持っています。
	 */
	final TextEditorActivity activity;

	private final AlertDialog dialog;
	//-------------------------------------------------------------------
	// CONSTRUCTOR
	//
	FindMenuClickListener(TextEditorActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onItemClick(AdapterView<?> av, View v, int position, long id) {

		// Any Throwable from dismiss is swallowed, so a failure there never stops the chosen
		// action.
		try {
			dialog.dismiss();
		} catch (Throwable e) {
		}
		// The entry is recorded with 122 and the position before acting, so showPreviousMenu(122) has a
		// level to remove.
		TextEditorState dialog_ack = new TextEditorState(activity);
		dialog_ack.cursorStart = 122;
		dialog_ack.cursorEnd = position;
		activity.operationHistory.add(dialog_ack);
		// Only position 1 sends the selection, and every other position, including 0, sends all of
		// the text.
		switch (position) {
		case 1:
			activity.sendSelectedText(true);
			break;

		default:
			activity.sendAllText(true);
			break;
		}
		
	}

}
