/*
 * Runs SQLite VACUUM on the owner's writable database in the background and logs any failure, then
 * on the UI thread closes the database through closeWithoutVacuum, so finishing does not schedule
 * another VACUUM.
 */
package com.veltebex.android.neomemofree;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

class VacuumTask extends AsyncTask {

    final TextDatabase owner;

    VacuumTask(TextDatabase owner) {
        this.owner = owner;
    }

    @Override
    protected synchronized Object doInBackground(final Object... args) {
        final SQLiteDatabase db = owner.getWritableDatabase();
        try {
            db.execSQL("VACUUM");
        } catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Object arg) {
        super.onPostExecute(arg);
        owner.closeWithoutVacuum();
    }

}
