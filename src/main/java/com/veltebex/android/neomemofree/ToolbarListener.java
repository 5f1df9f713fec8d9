package com.veltebex.android.neomemofree;

import android.view.View;

import com.veltebex.android.ui.ViewEventListener;

class ToolbarListener implements ViewEventListener {

	//--- メンバ変数 -------------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければならないのでローカルに保持しています。
	 * このクラスでは、TextEditorActivityインスタンスを頻繁に変更します。
	 */
	final TextEditorActivity activity;

	//--- コンストラクタ ---------------------------------------------------------
	ToolbarListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	/**
	 * A tap runs the configured click state. If none is set and no positions are configured at
	 * all, openFunctionCallSettings is called instead.
	 */
	public void onViewPressed(View v) {
		if (activity.cursorClickPosition != null) {
			// これまでの実行経過表示履歴を削除
			activity.clearMenuHistory();

			// 動作実行
			activity.executeFunction(activity.cursorClickPosition);
		} else if (!activity.cursorPositionsSet) {
			activity.openFunctionCallSettings(true);
		}
	}

	/**
	 * History is cleared before any check, unlike tap and release. dir 0 to 3 map to the up,
	 * down, right and left fields, as FlickableTextView numbers them. Other values and unset
	 * directions do nothing.
	 */
	public void onViewPressedAt(View v, int dir) {
		// これまでの実行経過表示履歴を削除
		activity.clearMenuHistory();

		if (!activity.cursorPositionsSet) {
			activity.openFunctionCallSettings(true);
		} else {
			// フリック方向ごとの動作
			switch (dir) {
			case 0:
				if (activity.cursorFlickUpPosition != null) {
					activity.executeFunction(activity.cursorFlickUpPosition);
				}
				break;
			case 2:
				if (activity.cursorFlickRightPosition != null) {
					activity.executeFunction(activity.cursorFlickRightPosition);
				}
				break;
			case 1:
				if (activity.cursorFlickDownPosition != null) {
					activity.executeFunction(activity.cursorFlickDownPosition);
				}
				break;
			case 3:
				if (activity.cursorFlickLeftPosition != null) {
					activity.executeFunction(activity.cursorFlickLeftPosition);
				}
				break;
			}
		}
	}

	/**
	 * On release the long-press state runs, with the same fallback to openFunctionCallSettings as
	 * onViewPressed.
	 */
	public void onViewReleased(View v) {
		if (activity.cursorLongPressPosition != null) {
			// これまでの実行経過表示履歴を削除
			activity.clearMenuHistory();

			// 動作実行・履歴
			activity.executeFunction(activity.cursorLongPressPosition);
		} else if (!activity.cursorPositionsSet) {
			activity.openFunctionCallSettings(true);
		}
	}

}
