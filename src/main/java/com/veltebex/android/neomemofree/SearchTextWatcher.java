package com.veltebex.android.neomemofree;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

	final MainActivity activity;

	SearchTextWatcher(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(final Editable s) {
		// Every change reloads the list filtered by the new text; an empty text lists all memos.
		activity.refreshList(s.toString(), -1);
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

}
