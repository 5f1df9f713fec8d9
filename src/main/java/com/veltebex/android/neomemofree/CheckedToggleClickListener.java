/*
 * Copies the first IME lock toggle's checked state onto the second toggle, if one exists, and
 * applies it with setImeLocked. Any pending toast is cancelled first.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class CheckedToggleClickListener implements View.OnClickListener {
	final TextEditorActivity activity;

	CheckedToggleClickListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The toast is cancelled only when one exists and is still marked pending.
		if ((activity.toast != null) && activity.toastPending) {
		    activity.toast.cancel();
		}

		if (activity.imeLockButton.isChecked()) {
			if (activity.imeLockButton2 != null) {
				activity.imeLockButton2.setChecked(true);
			}
			activity.setImeLocked(true);
		} else {
			if (activity.imeLockButton2 != null) {
				activity.imeLockButton2.setChecked(false);
			}
			activity.setImeLocked(false);
		}
	}
}
