/*
 * Cancel listener for a progress dialog; cancelling sets the main activity's stopped flag to true
 * and does nothing else.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

/**
 * 進捗ダイアログを中断させるアクションを表すクラス。
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
	
	final MainActivity activity;
	
	ProgressCancelListener(MainActivity activity){
		this.activity = activity;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void onCancel(DialogInterface dlg){
		activity.stopped = true;
	}
}
