/*
 * Stores bookmarks in one SQLite table and reads or rewrites them for the file browser. Each
 * bookmark has a name, a file path, an icon number and a display number. Every data method opens
 * the database, does its query or transaction, and calls close() in its finally block, so the
 * helper is not left open between calls. A delete sets a flag, so the next close() runs VACUUM on
 * a background task, and the helper is closed only when that task ends. Rows travel as five
 * parallel column arrays: id, name, path, icon number and display number.
 */
package com.veltebex.android.files;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class BookmarkDatabase extends SQLiteOpenHelper {
    /**
     * Set by deleteById and cleared by close(). While it is true, close() hands the helper to
     * VacuumTask instead of closing it at once.
     */
    private boolean needsVacuum = false;

    private final String tableName = "BOOKMARKS";
    private final String idColumn = "_id";
    private final String nameColumn = "NAME";
    private final String filePathColumn = "FILE_PATH";
    private final String iconNoColumn = "ICON_NO";
    private final String displayNoColumn = "DISPLAY_NO";
    

    public BookmarkDatabase(Context context) {
        // The database file is Bookmarks.db at schema version 1. Raising the version runs
        // onUpgrade, which drops every stored bookmark.
        super(context, "Bookmarks.db", null, 1);
    }

    // closes the helper directly, skipping the vacuum check of close()
    void closeHelper() {
        super.close();
    }

    /**
     * Returns the largest _id, or -1 when the cursor comes back without a row. insertRow derives a
     * new row's display number from it. Like the other data methods, it closes the helper in its
     * finally block.
     */
    protected int getMaxId() {
        Cursor cur = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cur = db.rawQuery("SELECT MAX(" + idColumn + ") FROM " + tableName,
                              null);
            cur.moveToFirst();
            return cur.getCount() == 0 ? -1 : cur.getInt(0);
        } finally {
            if (cur != null) {
                cur.close();
            }
            close();
        }
    } 

    /**
     * Deletes the row with the given id and returns how many rows were removed, which is 0 when no
     * row matches.
     */
    public int deleteById(long id) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            int ret = db.delete(tableName,
                                idColumn + "=?",
                                new String[] { String.valueOf(id) });
            db.setTransactionSuccessful();
            // Flags the file for compaction, so the close() in the finally block starts VacuumTask
            // instead of closing at once.
            needsVacuum = true;
            return ret;
        } finally {
            db.endTransaction();
            close();
        }
    }

    /**
     * Overwrites the name, path, icon number and display number of the row with the given id,
     * inside its own transaction, then closes the helper.
     */
    protected long updateRow(long id, String name, String path, long iconNo, long displayNo) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            SQLiteStatement insertStatement = db.compileStatement("UPDATE " + tableName + " SET " + nameColumn + "=?, " 
                                                  + filePathColumn + "=?, " + iconNoColumn + "=?, " 
                                                  + displayNoColumn + "=? WHERE " + idColumn + "=?");
            insertStatement.bindString(1, name);
            insertStatement.bindString(2, path);
            insertStatement.bindLong(3, iconNo);
            insertStatement.bindLong(4, displayNo);
            insertStatement.bindLong(5, id);
            long ret = insertStatement.executeInsert();
            insertStatement.close();
            
            db.setTransactionSuccessful();
            return ret;
        } finally {
            db.endTransaction();
            close();
        }
    }
    
    /**
     * Looks up a bookmark id by exact name and returns -1 when no row matches. If names are
     * duplicated, it returns the id of whichever row the query yields first.
     */
    public long findIdByName(String name) {
        Cursor cur = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cur = db.rawQuery("SELECT " + idColumn + " FROM " + tableName +
                               " WHERE " + nameColumn + "=?",
                               new String[] { name });

            if (cur.getCount() > 0 && cur.moveToNext()) {
                return cur.getLong(0);
            } else {
                return -1;
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
            close();
        }
    }

    /**
     * Appends a bookmark whose display number is one more than the current largest _id. For
     * example, a largest _id of 7 gives display number 8, so loadAll's ordering places the new row
     * after rows with lower display numbers.
     */
    public void insertRow(String name, String path, long iconNo) {
        // Runs before getWritableDatabase because getMaxId closes the helper in its own finally
        // block. The writable database is then opened again for the insert.
        int maxId = getMaxId();
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            SQLiteStatement insertStatement = db.compileStatement("INSERT INTO " + tableName + "(" 
                                                  + nameColumn + "," + filePathColumn + "," 
                                                  + iconNoColumn + "," + displayNoColumn + ") VALUES(?,?,?,?)");
            insertStatement.bindString(1, name);
            insertStatement.bindString(2, path);
            insertStatement.bindLong(3, iconNo);
            insertStatement.bindLong(4, maxId + 1);
            insertStatement.executeInsert();
            insertStatement.close();

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }
    
    /**
     * Rewrites many rows in one transaction, so either every update commits or, if any update
     * throws, none does. b has loadAll's layout: ids in b[0], names in b[1], paths in b[2], icon
     * numbers in b[3] and display numbers in b[4], as Long or String. The length of b[0] sets the
     * row count.
     */
    protected void updateAll(Object[][] b) {
        SQLiteDatabase db = getWritableDatabase();
        SQLiteStatement insertStatement = null;
        db.beginTransaction();
        try {
            for (int i = 0, size = b[0].length; i < size; i++) {
                insertStatement = db.compileStatement("UPDATE " + tableName + " SET " + nameColumn + "=?, " 
                                                      + filePathColumn + "=?, " + iconNoColumn + "=?, " 
                                                      + displayNoColumn + "=? WHERE " + idColumn + "=?");
                insertStatement.bindString(1, (String)b[1][i]);
                insertStatement.bindString(2, (String)b[2][i]);
                insertStatement.bindLong(3, ((Long)b[3][i]).longValue());
                insertStatement.bindLong(4, ((Long)b[4][i]).longValue());
                insertStatement.bindLong(5, ((Long)b[0][i]).longValue());
                insertStatement.executeInsert();
                insertStatement.close();
                // Cleared after each close, so the finally block closes only a statement that an
                // exception left open.
                insertStatement = null;
            }
            
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (insertStatement != null) {
                insertStatement.close();
            }
            close();
        }
    }

    /**
     * Reads every bookmark into five parallel arrays {ids, names, paths, icon numbers, display
     * numbers}, ordered by display number with _id breaking ties. An empty table yields five
     * zero-length arrays, never null.
     */
    public Object[][] loadAll() {
        Cursor cur = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Object[][] result = null;
            cur = db.rawQuery("SELECT " + idColumn + "," + nameColumn + "," + filePathColumn 
                              + "," + iconNoColumn + ","+ displayNoColumn + " FROM " + tableName 
                              + " ORDER BY " + displayNoColumn + ", " + idColumn, null);

            int count = cur.getCount();
            int index = 0;
            Long[] id = new Long[count];
            String[] name = new String[count];
            String[] path = new String[count];
            Long[] icon = new Long[count];
            Long[] no = new Long[count];
            
            if (count > 0) {
                while (cur.moveToNext()) {
                    id[index] = cur.getLong(0);
                    name[index] = cur.getString(1);
                    path[index] = cur.getString(2);
                    icon[index] = cur.getLong(3);
                    no[index] = cur.getLong(4);
                    index++;
                }
            }
            result = new Object[][] { id, name, path, icon, no };
            return result;
        } finally {
            if (cur != null) {
                cur.close();
            }
            close();
        }
    }
    
    /**
     * Every data method ends here. After a delete, this resets the flag and starts VacuumTask,
     * which vacuums off the UI thread and then closes the helper through closeHelper. In every
     * other case the helper is closed at once.
     */
    @Override
    public void close() {
        if (needsVacuum) {
            needsVacuum = false;
            VacuumTask task = new VacuumTask(this);
            task.execute(new Object[] { null });
        } else {
            super.close();
        }
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // _id is AUTOINCREMENT, so SQLite does not give an id out again after its row is
            // deleted. Every other column is NOT NULL.
            db.execSQL("CREATE TABLE BOOKMARKS (" + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            		   + nameColumn + " TEXT NOT NULL,"
            		   + iconNoColumn + " INTEGER NOT NULL,"
            		   + filePathColumn + " TEXT NOT NULL,"
            		   + displayNoColumn + " INTEGER NOT NULL)");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
    /**
     * Any version change discards all stored bookmarks and recreates an empty table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS BOOKMARKS");
        onCreate(db);
    }
}
