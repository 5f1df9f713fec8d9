/*
 * Imports one file as a memo in four steps: decode the file as UTF-8 into a StringBuffer chunk by
 * chunk, pick a file ID no row uses, store it with MemoDatabase.insertMemo, and report. Success
 * shows a toast; failures are logged and sent to the activity's handler as a Message whose data
 * holds an "ErrorMessage" string. The idle flag is shared with ImportCancelListener, and the
 * finally block runs on every exit, including the early return.
 */
package com.veltebex.android.neomemofree;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltebex.android.util.ErrorFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Reads a text file on the UI thread, where FileLoadRunnable posts it, and stores its whole content
 * as one new memo. When it finishes, fails or is cancelled, it closes the progress dialog and sets
 * the activity's idle flag back to true.
 */
class FileImportRunnable implements Runnable {

    private final File file;

    final FileLoadRunnable f;

    FileImportRunnable(final FileLoadRunnable f, final File file) {
        this.f = f;
        this.file = file;
    }

    @Override
    public void run() {
        InputStreamReader in = null;
        MemoDatabase db = null;
        try {
            db = new MemoDatabase(this.f.activity);
            StringBuffer sb = new StringBuffer();
            in = new InputStreamReader(new FileInputStream(this.file),
                "UTF-8");
            // Up to 102400 chars per read; a 250000-char file takes reads of 102400, 102400 and
            // 45200 before read returns -1.
            char[] buffer = new char[102400];
            int length = -1;
            while ((length = in.read(buffer)) > -1) {
                // Checked after each read: once the cancel listener sets idle, the method returns
                // before inserting anything, and the finally block still cleans up.
                if (this.f.activity.idle == true)
                    return;
                sb.append(new String(buffer, 0, length));
            }
            String svid;
            /*
             * 過去のファイルIDと被らないように生成
             */
            do {
                // The current millisecond time becomes the ID, and the loop retries while a row
                // already holds it, so two imports in the same millisecond still get distinct IDs.
                svid = String.valueOf(System.currentTimeMillis());
            } while (db.countByFileId(svid) != 0);
            // Icon 0; the file's modification time fills both the creation and last-update
            // columns.
            db.insertMemo(svid, sb.toString(), 0L, this.file.lastModified());
            // One toast object is kept on the activity and reused, so later imports only change
            // its text.
            if (this.f.activity.toast != null)
                this.f.activity.toast.setText(R.string.memo_imported);
            else
                this.f.activity.toast = Toast.makeText(this.f.activity,
                    R.string.memo_imported, Toast.LENGTH_SHORT);
            this.f.activity.toast.show();
        } catch (OutOfMemoryError e) {
            // Caught before the general Throwable handler, so an oversized file gets the
            // out-of-memory text instead of the read-failure text.
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("ErrorMessage", this.f.activity.getText(
                R.string.out_of_memory_error).toString());
            msg.setData(data);
            this.f.activity.handler.sendMessage(msg);
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("ErrorMessage", this.f.activity.getText(
                R.string.read_file_failure_error).toString());
            msg.setData(data);
            this.f.activity.handler.sendMessage(msg);
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (Throwable ignore) {
                }
            if (db != null)
                db.close();
            this.f.activity.dismissProcessDialog();
            this.f.activity.idle = true;
        }
    }

}
