/*
 * Runs a page search when the keyboard's done action fires in the search field. It marks the
 * search active and shows a not-found toast when nothing matches.
 */
package com.veltebex.android.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltebex.android.neomemofree.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final BrowserActivity activity;

	private final EditText text;

	SearchEditorActionListener(final BrowserActivity activity, final EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_DONE) {

			if (activity.toast != null) {
				activity.toast.cancel();
			}

			// Empty text leaves searchActive unchanged, so the find buttons keep their previous
			// mode.
			if (text.getText().length() > 0) {

				activity.searchActive = true;

				if (activity.webView.findAll(text.getText().toString()) == 0) {
					if (activity.toast != null) {
						activity.toast.setText(R.string.search_text_not_found);
					}
					else {
						activity.toast = Toast.makeText(activity, R.string.search_text_not_found, Toast.LENGTH_SHORT);
					}
					activity.toast.show();
				}

			}

		}

		// Returning false even after a search lets the framework still apply its default handling
		// of the action.
		return false;

	}

}
