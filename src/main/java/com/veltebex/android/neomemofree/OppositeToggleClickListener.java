/*
 * Copies the second IME lock toggle's checked state onto the first toggle, if it exists, and
 * applies it with setImeLocked. Any pending toast is cancelled first.
 */
package com.veltebex.android.neomemofree;

import android.view.View;

class OppositeToggleClickListener implements View.OnClickListener {
	final TextEditorActivity activity;

	OppositeToggleClickListener(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ((activity.toast != null) && activity.toastPending) {
		    activity.toast.cancel();
		}

		if (activity.imeLockButton2.isChecked()) {
			if (activity.imeLockButton != null) {
				activity.imeLockButton.setChecked(true);
			}
			activity.setImeLocked(true);
		} else {
			if (activity.imeLockButton != null) {
				activity.imeLockButton.setChecked(false);
			}
			activity.setImeLocked(false);
		}
	}
}
