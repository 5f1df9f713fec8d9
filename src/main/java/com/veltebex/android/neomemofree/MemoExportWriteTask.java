/*
 * Writes the text of a single memo, looked up by name through MemoDatabase.getMemo, to the given
 * file as UTF-8. It keeps the memo's stored time as the file's modification time and then shows an
 * export toast. Failures are logged and sent to the activity's file handler as an error message.
 * The finally block runs even on the early return, so every path closes the database, hides the
 * progress display and sets the stopped flag.
 */
package com.veltebex.android.neomemofree;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltebex.android.util.ErrorFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

class MemoExportWriteTask implements Runnable {

	final MemoExportRunnable exporter;
	private final String fileName;
	private final File file;

	MemoExportWriteTask(MemoExportRunnable e, String name, File f) {
		exporter = e;
		fileName = name;
		file = f;
	}

	@Override
	public void run() {
		OutputStreamWriter writer = null;
		MemoDatabase memo = null;
		try {
			// データベースを開く
			memo = new MemoDatabase(exporter.activity);
			// 指定されたファイル名のメモが存在するか
			Object[] mm = memo.getMemo(fileName, false);
			// If no memo matches, nothing is written and no success toast is shown.
			if (mm != null) {
				// 保存処理(メモオブジェクトに保存されている時刻を使用)
				FileOutputStream fos = new FileOutputStream(file);
				writer = new OutputStreamWriter(fos, "UTF-8");
				writer.write((String) mm[2]);
				writer.flush();
				// Syncing the descriptor before closing forces the text to storage.
				fos.getFD().sync();
				writer.close();
				// Set after closing so the file shows the memo's stored time from mm[5], not the
				// time of writing.
				file.setLastModified((Long) mm[5]);
			} else {
				return;
			}
			// トースト表示
			if (exporter.activity.toast != null) {
				exporter.activity.toast.cancel();
				exporter.activity.toast.setText(R.string.memo_exported);
			} else {
				exporter.activity.toast = Toast.makeText(exporter.activity, R.string.memo_exported, Toast.LENGTH_SHORT);
			}
			exporter.activity.toast.show();
		} catch (OutOfMemoryError e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			// エラーメッセージをハンドラーに送信
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("ErrorMessage", exporter.activity.getText(R.string.out_of_memory_error).toString());
			msg.setData(b);
			exporter.activity.fileHandler.sendMessage(msg);
		} catch (Throwable e) {
			Log.e("NeoMemo Free", ErrorFormatter.format(e));
			// エラーメッセージをハンドラーに送信
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("ErrorMessage", exporter.activity.getText(R.string.save_file_failure_error).toString());
			msg.setData(b);
			exporter.activity.fileHandler.sendMessage(msg);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Throwable e) {
				}
			}
			if (memo != null) {
				memo.close();
			}
			exporter.activity.hideProgress();
			exporter.activity.stopped = true;
		}
	}

}
