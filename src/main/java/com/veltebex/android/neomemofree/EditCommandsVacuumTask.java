/*
 * Runs SQLite VACUUM on the edit-commands helper's writable database on a background thread,
 * logging any failure, then calls the helper's closeDatabase on the UI thread once the work
 * returns.
 */
package com.veltebex.android.neomemofree;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

class EditCommandsVacuumTask extends AsyncTask<Object, Void, Object> {

    final EditCommandsDbHelper helper;

    EditCommandsVacuumTask(final EditCommandsDbHelper helper) {
        this.helper = helper;
    }

    /**
     * synchronized locks this task object only; a failed VACUUM is logged, and null is still
     * returned so onPostExecute runs.
     */
    @Override
    protected synchronized Object doInBackground(Object... arg0) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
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
        this.helper.closeDatabase();
    }

}
