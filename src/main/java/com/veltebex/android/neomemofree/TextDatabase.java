/*
 * Stores memo texts in one SQLite table of autoincrement id, text and display number, and reads
 * them back as parallel arrays in display order. Each operation opens the database, writes inside
 * a transaction, and ends with close(). A successful delete sets a flag so the next close() runs
 * VACUUM on a background VacuumTask, which closes the database itself afterwards; other closes
 * happen at once. onUpgrade drops and recreates the table, so a schema version change discards
 * stored texts.
 */
package com.veltebex.android.neomemofree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * テキストを保存するデータベースへの読み書き
 *
 */
public class TextDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Texts.db";
    private static final int DATABASE_VERSION = 1;
    private final String tableName = "TEXTS";
    private final String idColumn = "_id";
    private final String textColumn = "TEXT";
    private final String displayNoColumn = "DISPLAY_NO";

    public TextDatabase(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Highest id, or -1 if the query returns no row. On an empty table MAX still yields one NULL
     * row, so the count is 1 and the result comes from getInt on that NULL.
     */
    protected int getMaxId() {
        int retval = -1;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery("SELECT MAX(" + idColumn + ") FROM " + tableName, null);
            cursor.moveToFirst();

            if (cursor.getCount() != 0) {
                retval = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closes after reading, so callers reopen before writing.
            close();
        }
        return retval;
    }

    protected void insertText(String text) {

        // Read before opening for writing, because getMaxId closes the database when done.
        final int retval = getMaxId();

        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            final SQLiteStatement stmt = db.compileStatement("INSERT INTO " + tableName + "("
                + textColumn + "," + displayNoColumn + ") VALUES(?,?)");
            stmt.bindString(1, text);
            // The display number is the highest id plus one; with ids up to 7 the new row gets 8.
            stmt.bindLong(2, retval + 1);
            stmt.executeInsert();
            stmt.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    /**
     * Overwrites the text and display number of row id; binding follows the placeholders: text,
     * display number, id.
     */
    protected long updateText(long id, String text, long displayNo) {
        long retval = 0;
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            final SQLiteStatement stmt = db.compileStatement("UPDATE " + tableName + " SET " + textColumn
                    + "=?, " + displayNoColumn + "=? WHERE " + idColumn + "=?");
            stmt.bindString(1, text);
            stmt.bindLong(2, displayNo);
            stmt.bindLong(3, id);

            retval = stmt.executeInsert();
            stmt.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
        return retval;
    }

    /**
     * テキストデータを更新する
     *
     * @param data 更新するデータ (data[0]: id、data[1]: テキスト、data[2]: displayNo)
     */
    protected void updateTexts(final Object[][] data) {
        SQLiteStatement stmt = null;
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0, len = data[0].length; i < len; i++) {
                stmt = db.compileStatement("UPDATE " + tableName + " SET " + textColumn
                    + "=?, " + displayNoColumn + "=? WHERE " + idColumn + "=?");
                stmt.bindString(1, (String) data[1][i]);
                stmt.bindLong(2, (Long) data[2][i]);
                stmt.bindLong(3, (Long) data[0][i]);
                stmt.executeInsert();
                stmt.close();
                // Cleared after each close so finally only closes a statement left open by a
                // failing row.
                stmt = null;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (stmt != null) {
                stmt.close();
            }
            close();
        }
    }

    /**
     * テキストデータを読み込む
     *
     * @return 配列の内容(retval[0]: id、retval[1]: テキスト、retval[2]: displayNo)
     */
    protected Object[][] loadTexts() {
        Object[][] retval = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery("SELECT " + idColumn + "," + textColumn
                    + "," + displayNoColumn + " FROM " + tableName + " ORDER BY "
                    + displayNoColumn + ", " + idColumn, null);
            final int cursorSize = cursor.getCount();
            Long[] ids = new Long[cursorSize];
            String[] texts = new String[cursorSize];
            Long[] displayNos = new Long[cursorSize];

            if (cursorSize > 0) {
                int count = 0;
                while (cursor.moveToNext()) {
                    ids[count] = cursor.getLong(0);
                    texts[count] = cursor.getString(1);
                    displayNos[count] = cursor.getLong(2);
                    count++;
                }
            }
            retval = new Object[][] { ids, texts, displayNos };
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return retval;
    }

    /**
     * Set by a successful delete and consumed by the next close().
     */
    private boolean vacuumPending = false;
    /**
     * Returns the number of rows removed, 0 when no row has that id. The flag is set after the
     * transaction is marked successful, so the close in finally already starts the VACUUM.
     */
    public int deleteText(long id) {
        int retval;
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            final String[] args = new String[] { String.valueOf(id) };
            retval = db.delete(tableName, idColumn + "=?", args);
            db.setTransactionSuccessful();
            vacuumPending = true;

        } finally {
            db.endTransaction();
            close();
        }
        return retval;
    }

    @Override
    public void close() {
        if (vacuumPending) {
            vacuumPending = false;
            final VacuumTask vacuumTask = new VacuumTask(this);
            vacuumTask.execute((Object)null);
        } else {
            super.close();
        }
    }

    // VACUUM を予約せずにデータベースを閉じる
    void closeWithoutVacuum() {
        super.close();
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // AUTOINCREMENT keeps the ids of deleted rows from being reused.
            db.execSQL("CREATE TABLE " + tableName
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    textColumn + " TEXT NOT NULL," + displayNoColumn
                    + " INTEGER NOT NULL)");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
         final int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }

}
