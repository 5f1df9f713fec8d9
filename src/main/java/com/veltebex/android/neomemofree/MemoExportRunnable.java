/*
 * Starts exporting one memo, identified by a name, to a given file by posting a
 * MemoExportWriteTask to the activity's handler. If posting throws, the progress display is
 * hidden, the stopped flag is set and an error message goes to the file handler: the out-of-memory
 * text for OutOfMemoryError, a generic save-failure text for anything else.
 */
package com.veltebex.android.neomemofree;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

import java.io.File;

class MemoExportRunnable implements Runnable {

	private final File file;
	private final String fileName;
	final MainActivity activity;

	MemoExportRunnable(MainActivity act, String name, File f) {
		activity = act;
		fileName = name;
		file = f;
	}

	@Override
	public void run() {
		try {
			activity.handler.post(new MemoExportWriteTask(this, fileName, file));
		} catch (OutOfMemoryError e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			activity.hideProgress();
			activity.stopped = true;
			// エラーメッセージをハンドラーに送信
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("ErrorMessage", activity.getText(R.string.out_of_memory_error).toString());
			msg.setData(b);
			activity.fileHandler.sendMessage(msg);
		} catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			activity.hideProgress();
			activity.stopped = true;
			// エラーメッセージをハンドラーに送信
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("ErrorMessage", activity.getText(R.string.save_file_failure_error).toString());
			msg.setData(b);
			activity.fileHandler.sendMessage(msg);
		}
	}

}
