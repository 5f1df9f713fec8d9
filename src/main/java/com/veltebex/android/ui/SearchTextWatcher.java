package com.veltebex.android.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SearchTextWatcher implements TextWatcher {

	final BrowserActivity activity;

	private final EditText text;
	private final NaviBarImageButton nextButton;
	private final NaviBarImageButton prevButton;

	SearchTextWatcher(final BrowserActivity activity, final EditText text, final NaviBarImageButton nextButton, final NaviBarImageButton prevButton) {
		this.activity = activity;
		this.text = text;
		this.nextButton = nextButton;
		this.prevButton = prevButton;
	}

	@Override
	public void afterTextChanged(final Editable s) {
		// Next and previous are usable only with some text. A changed text makes the next press
		// run findAll again instead of findNext.
		nextButton.setEnabled(text.getText().length() > 0);
		prevButton.setEnabled(text.getText().length() > 0);
		activity.searchActive = false;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

}
