/*
 * Handles a fatal error message: sets the activity's exitState to 99, saves the text if the edit
 * view is dirty, then shows a non-cancelable dialog whose OK finishes the activity. If saving or
 * the dialog throws, it logs the error and finishes directly.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

class FatalErrorHandler extends Handler {
	final TextEditorActivity activity;

	FatalErrorHandler(TextEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.exitState = 99;
		int errorId = msg.getData().getInt("ErrorId");
		int dlgMessage = R.string.internal_error_and_finish;
		// ErrorId 1 selects out_of_memory_error_and_finish. A missing ErrorId reads as 0 (the
		// Bundle.getInt default) and keeps internal_error_and_finish.
		if (errorId == 1) {
			dlgMessage = R.string.out_of_memory_error_and_finish;
		}
		try {
			// Saving runs before the dialog is built. If it throws, the catch finishes the
			// activity and no dialog appears.
			if (activity.textEditView.isDirty()) {
				activity.saveFileContents();
			}
			AlertDialog dialog = new AlertDialog.Builder(activity)
	            .setTitle(R.string.error_dialog_title)
	            .setMessage(dlgMessage)
	            .setPositiveButton(R.string.dialog_ok, new FatalErrorDialogClickListener(this))
				.setIcon(android.R.drawable.ic_dialog_alert)
	            .create();
			dialog.setCancelable(false);
			dialog.show();
		} catch (Throwable e) {
			try {
				Log.e("NeoMemo Free", ErrorFormatter.format(e));
			} catch (Throwable e2) {
				Log.e("NeoMemo Free", e2.toString());
			}
			if (activity.dataChanged) {
				activity.setResult(Activity.RESULT_OK);
			} else {
				activity.setResult(Activity.RESULT_CANCELED);
			}
			activity.finish();
		}
	}
}
