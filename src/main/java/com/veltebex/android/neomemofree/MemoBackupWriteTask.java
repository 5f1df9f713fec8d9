/*
 * Writes each memo listed in the activity's memo table to its own UTF-8 text file in the given
 * directory, then shows a toast. Row 1 of memoTable holds the key passed to MemoDatabase.getMemo,
 * and row 2 holds the title used to build the file name. Any error stops the loop, leaving files
 * already written in place, and sends an error message to the activity's file handler. The finally
 * block always closes the database and writer, hides the progress display and sets the stopped
 * flag, on success and on failure alike.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class MemoBackupWriteTask implements Runnable {

	final MemoBackupRunnable exporter;
	private final File directory;

	MemoBackupWriteTask(MemoBackupRunnable e, File d) {
		exporter = e;
		directory = d;
	}

	@Override
	public void run() {
		OutputStreamWriter writer = null;
		MemoDatabase memo = null;
		try {
			// データベースを開く
			memo = new MemoDatabase(exporter.activity);
			// すべてのメモを取得
			int cnt = exporter.activity.memoTable[0].length;
			// One timestamp is taken before the loop, so every file from a single run shares it;
			// Locale.US keeps the digits in ASCII form.
			String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
			String defFileName = exporter.activity.getText(R.string.memo_backup_file_name_base).toString();
			for (int i = 0; i < cnt; i++) {
				Object[] mm = memo.getMemo((String) exporter.activity.memoTable[1][i], false);
				// Rows whose key yields no memo are skipped, with no file written and no error
				// raised.
				if (mm != null) {
					String memoTitle = (String) exporter.activity.memoTable[2][i];
					String curFileName = defFileName;
					// Title "a\nb" gives "ab-<time>.txt", or "ab-<time>_<i+1>.txt" when an earlier
					// memo took that name. A title that is empty, or empty after dropping newlines,
					// tabs and slashes, falls back to the base name with %%FILE_NAME%%
					// set to "<time>_<i+1>", e.g. "<time>_1" for the first row.
					if (memoTitle.length() > 0) {
						memoTitle = memoTitle.replace("\n", "");
						memoTitle = memoTitle.replace("\t", "");
						memoTitle = memoTitle.replace("/", "");
						if (memoTitle.length() > 0) {
							curFileName = memoTitle + "-" + time + ".txt";
							if (new File(directory, curFileName).exists()) {
								curFileName = memoTitle + "-" + time + "_" + String.valueOf(i + 1) + ".txt";
							}
						} else {
							curFileName = curFileName.replace("%%FILE_NAME%%", time + "_" + String.valueOf(i + 1));
						}
					} else {
						curFileName = curFileName.replace("%%FILE_NAME%%", time + "_" + String.valueOf(i + 1));
					}
					// 保存処理(メモオブジェクトに保存されている時刻を使用)
					File file = new File(directory.getAbsolutePath() + "/" + curFileName);
					FileOutputStream fos = new FileOutputStream(file);
					writer = new OutputStreamWriter(fos, "UTF-8");
					writer.write((String) mm[2]);
					writer.flush();
					// Syncing the descriptor after the flush forces the bytes to storage before
					// the stream is closed.
					fos.getFD().sync();
					writer.close();
					// The modification time is set after closing so the file carries the memo's
					// stored time from mm[5] rather than the time of writing.
					file.setLastModified((Long) mm[5]);
				}
			}
			// トースト表示
			if (exporter.activity.toast != null) {
				exporter.activity.toast.cancel();
				exporter.activity.toast.setText(R.string.memo_backuped);
			} else {
				exporter.activity.toast = Toast.makeText(exporter.activity, R.string.memo_backuped, Toast.LENGTH_SHORT);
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
			// The loop may already have closed this writer; closing it again has no effect, and
			// any error here is ignored.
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
