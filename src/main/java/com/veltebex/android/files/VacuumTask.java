/*
 * Runs SQLite VACUUM on the bookmark database off the UI thread and logs any error. Afterwards it
 * closes the helper on the UI thread through closeHelper.
 */
package com.veltebex.android.files;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.veltebex.android.util.ErrorFormatter;

class VacuumTask extends AsyncTask<Object, Object, Object> {
    
    final BookmarkDatabase database;
    
    VacuumTask(BookmarkDatabase database) {
        this.database = database;
    }
    
    @Override
    protected synchronized Object doInBackground(Object... params) {
        SQLiteDatabase db = database.getWritableDatabase();
        try { 
            db.execSQL("VACUUM");
        } catch (Throwable t) {
            Log.e("NeoMemo Free", ErrorFormatter.format(t));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Closing only here, after VACUUM has finished, keeps the helper open for the whole
        // background run.
        database.closeHelper();
    }
}
