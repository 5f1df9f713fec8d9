/*
 * Handles the find-next button. The first press after a reset runs findAll on the entered text and
 * shows a not-found toast when nothing matches, and later presses step forward to the next match.
 */
package com.veltebex.android.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veltebex.android.neomemofree.R;

class FindForwardClickListener implements View.OnClickListener {

	final BrowserActivity activity;

	private final EditText text;

	FindForwardClickListener(final BrowserActivity activity, final EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(final View v) {

		if (activity.toast != null) {
			activity.toast.cancel();
		}

		// searchActive is shared with the other find handlers and with page loading, and it
		// decides between a fresh search and a step.
		if (!activity.searchActive) {

			activity.searchActive = true;

			// findAll returns the match count, so zero means no match. searchActive is already
			// true even then, so the next press calls findNext instead of searching again.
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
		else {

			activity.webView.findNext(true);

		}

	}

}
