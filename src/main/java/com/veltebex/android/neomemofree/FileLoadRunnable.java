/*
 * Posts a FileImportRunnable for the chosen file to the activity's UI handler. If that throws, it
 * dismisses the progress dialog and sets idle back to true. It then sends the activity's handler a
 * message whose "ErrorMessage" entry holds either an out-of-memory text or a read-failure text.
 */
package com.veltebex.android.neomemofree;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

import java.io.File;

/* package */ class FileLoadRunnable implements Runnable {
	FileLoadRunnable(MemoImportFileChooserActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	public void run() {
		try {
			activity.uiHandler.post(new FileImportRunnable(this, file));
		} catch (OutOfMemoryError e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			activity.dismissProcessDialog();
			// Both failure paths reset idle in the same way, before the error message is sent.
			activity.idle = true;
			
			// Send message to handler
			Message msg = new Message();
			Bundle msgBundle = new Bundle();
			// The resource is resolved to plain text here, because the handler reads a string from
			// the bundle.
			msgBundle.putString("ErrorMessage", activity.getText(R.string.out_of_memory_error).toString());
			msg.setData(msgBundle);
			activity.handler.sendMessage(msg);
		} catch (Throwable t) {
			Log.e("NeoMemo Free", ErrorFormatter.format(t));
			activity.dismissProcessDialog();
			activity.idle = true;
			
			// Send message to handler
			Message msg = new Message();
			Bundle msgBundle = new Bundle();
			msgBundle.putString("ErrorMessage", activity.getText(R.string.read_file_failure_error).toString());
			msg.setData(msgBundle);
			activity.handler.sendMessage(msg);
		}
	}

	final MemoImportFileChooserActivity activity;
	private final File file;
}
