/*
 * Runs VACUUM on the memo database's writable connection off the UI thread, logging failures, then
 * closes it on the UI thread through closeWithoutVacuum so the overridden close cannot start a
 * second vacuum.
 */
package com.veltebex.android.neomemofree;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

class MemoDatabaseVacuumTask extends AsyncTask<Object, Void, Object> {

    final MemoDatabase database;

    MemoDatabaseVacuumTask(final MemoDatabase database) {
        this.database = database;
    }

    @Override
    protected synchronized Object doInBackground(Object... arg0) {
        SQLiteDatabase db = this.database.getWritableDatabase();
        try {
            db.execSQL("VACUUM");
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        this.database.closeWithoutVacuum();
    }

}
