/*
 * Shows or hides the find bar according to the toggle button's checked state. Showing it focuses
 * and selects the search text so it can be retyped at once. Hiding it clears highlights and resets
 * searchActive, so the next search starts with findAll.
 */
package com.veltebex.android.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class FindBarToggleListener implements View.OnClickListener {

	final BrowserActivity activity;

	private final NaviBarImageToggleButton button;
	private final LinearLayout layout;
	private final EditText text;

	FindBarToggleListener(final BrowserActivity activity, final NaviBarImageToggleButton button, final LinearLayout layout, final EditText text) {
		this.activity = activity;
		this.button = button;
		this.layout = layout;
		this.text = text;
	}

	@Override
	public void onClick(final View v) {

		if (button.isChecked()) {

			layout.setVisibility(View.VISIBLE);
			text.requestFocus();
			text.selectAll();

		}
		else {

			layout.setVisibility(View.GONE);

			//検索されない文字列で検索し、前回の検索結果のハイライトを消す。
			activity.webView.findAll("%%%%%%%%%%%%%%%%%%%%$$$$$$$$$$$$$$");
			activity.searchActive = false;

		}

	}

}
