/*
 * OK-button listener for the delete error alert built in DeleteDataConfirmListener; its empty
 * handler means pressing it only closes the alert.
 */
package com.veltebex.android.files;

import android.content.DialogInterface;

	class ErrorOkClickListener implements DialogInterface.OnClickListener {
		final DeleteDataConfirmListener parent;
		ErrorOkClickListener(DeleteDataConfirmListener parent) {
			this.parent = parent;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Do nothing
		}
	}
