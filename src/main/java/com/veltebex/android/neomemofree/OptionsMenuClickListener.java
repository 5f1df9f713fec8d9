package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class OptionsMenuClickListener implements AdapterView.OnItemClickListener {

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
	OptionsMenuClickListener(TextEditorActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onItemClick(AdapterView<?> av, View v, int position, long id) {

		try {
			// A failing dismiss is ignored so the selected action still runs.
			dialog.dismiss();
		} catch (Throwable e) {
		}
		switch (position) {
		case 0: // undo
			activity.textEditView.undo();
			break;

		case 1: // redo
			activity.textEditView.redo();
			break;

		case 2: // select mode
			activity.toggleSelectMode(false);
			break;

		case 3: // cut
			// Only a toast still marked pending is cancelled before cut, copy or paste.
			if (activity.toast != null && activity.toastPending) {
				activity.toast.cancel();
			}
			activity.textEditView.cut();
			break;

		case 4: // copy
			if (activity.toast != null && activity.toastPending) {
				activity.toast.cancel();
			}
			activity.textEditView.copy();
			break;

		case 5: // paste
			if (activity.toast != null && activity.toastPending) {
				activity.toast.cancel();
			}
			// Pasting with an empty clipboard shows an error message instead.
			if (activity.textEditView.hasClipboardText()) {
				activity.textEditView.paste();
			} else {
				activity.showMessage(R.string.texteditor_no_text_error);
			}
			break;

		case 6: // delete
			activity.textEditView.deleteForward(false, false, false);
			break;

		case 7: // select all
			activity.textEditView.selectAll();
			break;

		case 8: // jump to line
			// Only items 8 to 11 record a history entry, with cursorStart 120 and the position, so
			// going back from their dialogs reopens this menu. Item 12 opens a dialog without one.
			TextEditorState dialog_ack = new TextEditorState(activity);
			dialog_ack.cursorStart = 120;
			dialog_ack.cursorEnd = position;
			activity.operationHistory.add(dialog_ack);
			activity.showMenuDialog(activity.jumpLineCode);
			break;

		case 9: // send text
			TextEditorState mail_ack = new TextEditorState(activity);
			mail_ack.cursorStart = 120;
			mail_ack.cursorEnd = position;
			activity.operationHistory.add(mail_ack);
			activity.sendText(true);
			break;

		case 10: // register text
			TextEditorState register_ack = new TextEditorState(activity);
			register_ack.cursorStart = 120;
			register_ack.cursorEnd = position;
			activity.operationHistory.add(register_ack);
			activity.registerText(true);
			break;

		case 11: // select
			TextEditorState select_ack = new TextEditorState(activity);
			select_ack.cursorStart = 120;
			select_ack.cursorEnd = position;
			activity.operationHistory.add(select_ack);
			activity.showMenuDialog(activity.selectCode);
			break;

		case 12:
			activity.showMenuDialog(activity.selectedRangeInfoCode);
			break;

		case 13: // lock IME
			// Both lock buttons are set, the second only when present, before setImeLocked. This
			// keeps them in step with the lock.
			if (activity.imeLockButton.isChecked()) {
				activity.imeLockButton.setChecked(false);
				if (activity.imeLockButton2 != null) {
					activity.imeLockButton2.setChecked(false);
				}
				activity.setImeLocked(false);
			} else {
				activity.imeLockButton.setChecked(true);
				if (activity.imeLockButton2 != null) {
					activity.imeLockButton2.setChecked(true);
				}
				activity.setImeLocked(true);
			}
			break;

		case 14: // switch IME
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// No history entry is added for the input method picker.
			imm.showInputMethodPicker();
			break;
		}
		
	}

}
