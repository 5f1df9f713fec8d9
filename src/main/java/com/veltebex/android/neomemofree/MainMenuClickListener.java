/*
 * Handles a tap on the top-level menu list. It closes the dialog, records the choice in
 * operationHistory, and then dispatches on the position to a submenu, the search bar toggle, help,
 * or save-and-exit.
 */
package com.veltebex.android.neomemofree;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltebex.android.ui.HelpListActivity;

class MainMenuClickListener implements AdapterView.OnItemClickListener {

	//--- データメンバ --------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければらないのでローカルに持っています。
	 */
	final TextEditorActivity activity;

	private final AlertDialog dialog;

	//--- コンストラクタ ------------------------------------------------------
	MainMenuClickListener(TextEditorActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		// Failures from dismiss are ignored, so the chosen item still runs.
		try {
			dialog.dismiss();
		} catch (Throwable e) {
		}

		// The entry stores menu code 100 in cursorStart and the tapped position in cursorEnd. The
		// other menu listeners use the same scheme with 120 and 122.
		TextEditorState entry = new TextEditorState(activity);
		entry.cursorStart = 100;
		entry.cursorEnd = position;
		activity.operationHistory.add(entry);
		// A position outside 0 to 5 does nothing beyond the recorded entry.
		switch (position) {
			case 0:
				activity.showMenuDialog(activity.editMenuCode);
				break;
			case 1:
				activity.toggleSearchBar();
				break;
			case 2:
				activity.showMenuDialog(activity.toolsMenuCode);
				break;
			case 3:
				activity.showMenuDialog(activity.settingsMenuCode);
				break;
			case 4:
				// ヘルプを表示
				Intent helpIntent = new Intent(activity.getApplication(), HelpListActivity.class);
				activity.startActivity(helpIntent);
				break;
			case 5:
				// 保存して終了
				activity.saveAndExit(true);
				break;
		}
	}

}
