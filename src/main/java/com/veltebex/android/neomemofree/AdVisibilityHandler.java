/*
 * Shows or hides the ad views according to the isGetSuccess flag in each message's data bundle.
 */
package com.veltebex.android.neomemofree;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veltebex.android.ui.a.AView;

/**
 * このクラスでは、TextEditorActivityインスタンスを呼び出します。
 */
class AdVisibilityHandler extends Handler {

	//--- メンバ変数 -----------------------------------------------------------
	/**
	 * 親オブジェクト。
	 * TextEditorActivityインスタンスにアクセスしなければならないのでローカルに保持します。
	 */
	final TextEditorActivity activity;
	
	//--- コンストラクタ -------------------------------------------------------
	AdVisibilityHandler(TextEditorActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		// getBoolean returns false when the key is absent, so a message without the flag takes the
		// hide branch.
		boolean isAdSet = msg.getData().getBoolean("isGetSuccess");
		if (isAdSet) {
			// adView may be null and is checked, while aview2 is looked up and cast without a null
			// check.
			if (activity.adView != null) {
				activity.adView.setVisibility(View.VISIBLE);
			}
			((AView) activity.findViewById(R.id.aview2)).setOtherAdVisible(true);
		} else {
			if (!activity.adReceived) {	// 取得成功を受信していないときだけ、Viewを隠す
				if (activity.adView != null) {
					activity.adView.setVisibility(View.GONE);
				}
				((AView) activity.findViewById(R.id.aview2)).setOtherAdVisible(false);
			}
		}
	}
	
}
