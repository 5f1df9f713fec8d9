/*
 * Maps gestures on a toolbar view to functions set in the activity. A press runs
 * cursorClickPosition, a flick runs the function stored for its direction, and a release runs
 * cursorLongPressPosition. The menu history is cleared before each function runs. When the press
 * or release action is unset and cursorPositionsSet is false, the function-call settings open
 * instead.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

import com.veltebex.android.ui.ViewEventListener;

class SecondaryToolbarListener implements ViewEventListener {

	//--- メンバ変数 -------------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければならないのでローカルに保持しています。
	 * このクラスでは、TextEditorActivityインスタンスを頻繁に変更します。
	 */
	final TextEditorActivity activity;
	
	//--- コンストラクタ ---------------------------------------------------------
	SecondaryToolbarListener(TextEditorActivity activity) {
		this.activity = activity;
	}
	
	public void onViewPressed(View v) {
		// A set click action runs even when cursorPositionsSet is false. With the action unset,
		// settings open only if the positions are unset; otherwise nothing happens.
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
	 * History is cleared even when settings open instead. Flick directions 0 to 3 are up, down,
	 * right and left, as FlickableTextView numbers them. Unknown or unset directions are ignored.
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

	public void onViewReleased(View v) {
		// This follows the same rule as a press, but uses the long-press action and does not clear
		// history when nothing runs.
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
