/*
 * A Runnable that wraps one call: when run, it passes the owning activity to
 * textEditView.syncWithActivity, so the sync can be scheduled as a task.
 */
package com.veltebex.android.neomemofree;

class DelayedEditorTask implements Runnable {

	//--- メンバ変数 -----------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければならないのでローカルに保持します。
	 */
	final TextEditorActivity activity;

	//--- コンストラクタ -------------------------------------------------------
	DelayedEditorTask(TextEditorActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.textEditView.syncWithActivity(activity);
	}
	
}
