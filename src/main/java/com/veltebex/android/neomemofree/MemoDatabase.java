/*
 * Stores memos in one SQLite table and offers insert, read, list, search, update and delete on it.
 * Each operation opens the database through getReadableDatabase or getWritableDatabase and calls
 * close in its finally block, so no connection is held between calls. Every write runs inside a
 * transaction that is rolled back if a step throws. close is overridden so that, with
 * vacuumPending set, the last close is handed to MemoDatabaseVacuumTask, which runs VACUUM and
 * then calls closeWithoutVacuum. Reads return plain Object arrays instead of cursors.
 */
package com.veltebex.android.neomemofree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/*
 * <テーブル名> MEMOS <カラム> _id(INTEGER,プライマリー) FILE_ID(TEXT,非NULL)
 * 保存したファイル名のタイムスタンプ MEMO(TEXT,非NULL) メモ本文 ICON_NO(INTEGER,非NULL)
 * アイコン情報 CREATION_DATE(INTEGER,非NULL) 作成日 LAST_UPDATE(INTEGER,非NULL) 最終更新日
 * DATE型は無いのでlongのタイムスタンプ
 */

/**
 * SQLite DBの管理をする
 */
public class MemoDatabase extends SQLiteOpenHelper {

    // trueの場合、close時にVACUUMを実行してから閉じる
    private boolean vacuumPending = false;

    /**
     * Table and column names are fixed in the constructor and concatenated into every SQL string,
     * so any change here must keep them valid identifiers matching the schema built in onCreate.
     */
    private final String tableName;

    private final String idColumn;

    private final String fileIdColumn;

    private final String memoColumn;

    private final String iconColumn;

    private final String creationDateColumn;

    private final String lastUpdateColumn;

    public MemoDatabase(Context context) {
        // Version 1; raising it triggers onUpgrade, which drops and recreates the table and
        // discards every stored memo. The null factory selects the default cursor.
        super(context, "Memos.db", null, 1);
        this.tableName = "MEMOS";
        this.idColumn = "_id";
        this.fileIdColumn = "FILE_ID";
        this.memoColumn = "MEMO";
        this.iconColumn = "ICON_NO";
        this.creationDateColumn = "CREATION_DATE";
        this.lastUpdateColumn = "LAST_UPDATE";
    }

    /**
     * VACUUMを行わずに閉じる
     */
    void closeWithoutVacuum() {
        // Calls the inherited close directly, skipping the override, so MemoDatabaseVacuumTask can
        // finish without starting another vacuum.
        super.close();
    }

    /**
     * 最大IDの取得
     *
     * @return int
     */
    protected int getMaxId() {
        // -1 remains only if the cursor has no row; MAX yields one row even on an empty table,
        // with NULL as its value.
        int id = -1;
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            c = db.rawQuery("SELECT MAX(" + this.idColumn + ") FROM " + this.tableName, null);
            c.moveToFirst();
            if (c.getCount() != 0) {
                id = c.getInt(0);
            }
        } finally {
            if (c != null)
                c.close();
            // Closes the helper itself, so a SQLiteDatabase obtained from this helper before the
            // call must not be used afterwards.
            this.close();
        }
        return id;
    }

    /**
     * ID(ファイルID)指定で削除
     *
     * @param fileId
     * @return int
     */
    public int deleteByFileId(final String fileId) {
        int result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // 削除
            String whereClause = this.fileIdColumn + "=?";
            String[] whereArgs = new String[] {
                fileId
            };
            // Removes every row with this file ID, not just one, and returns how many went; 0
            // means none matched.
            result = db.delete(this.tableName, whereClause, whereArgs);
            // Marked successful only after delete returns; if it throws, endTransaction rolls it
            // back. The return inside try still runs the finally block.
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
            this.close();
        }
    }

    /**
     * メモの登録
     *
     * @param fileId
     * @param memo
     * @param iconNo
     * @param date
     * @return long
     */
    public long insertMemo(final String fileId, final String memo, final long iconNo, final long date) {
        // This reads and closes the database before the writable open below. The returned value is
        // the _id of the inserted row.
        long limit = this.getMaxId();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        db.beginTransaction();
        try {
            // Column order must match the bind indexes below: 1 file ID, 2 memo, 3 icon, 4 and 5
            // the same date for creation and last update.
            String sql = "INSERT INTO " + this.tableName + "(" + this.fileIdColumn + ","
                + this.memoColumn + "," + this.iconColumn + "," + this.creationDateColumn + ","
                + this.lastUpdateColumn + ") VALUES(?,?,?,?,?)";
            SQLiteStatement stmt = db.compileStatement(sql);
            stmt.bindString(1, fileId);
            stmt.bindString(2, memo);
            stmt.bindLong(3, iconNo);
            stmt.bindLong(4, date);
            stmt.bindLong(5, date);
            // executeInsert returns the new row ID, or -1 if the insert failed, and that replaces
            // the value from getMaxId.
            limit = stmt.executeInsert();
            stmt.close();
            db.setTransactionSuccessful();
            return limit;
        } finally {
            db.endTransaction();
            if (c != null)
                c.close();
            this.close();
        }
    }

    /**
     * 保存されたメモの取得
     *
     * @param fileId
     * @param firstLineOnly
     * @return Object[]
     */
    public Object[] getMemo(final String fileId, final boolean firstLineOnly) {
        Object[] result = null;
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT " + this.idColumn + "," + this.fileIdColumn + "," + this.memoColumn
                + "," + this.iconColumn + "," + this.creationDateColumn + ","
                + this.lastUpdateColumn + " FROM " + this.tableName + " WHERE " + this.fileIdColumn
                + "=?";
            String[] selectionArgs = new String[] {
                fileId
            };
            c = db.rawQuery(sql, selectionArgs);
            // Only the first matching row is read; no match returns an empty array, so callers
            // tell the cases apart by length 0 versus 6.
            if (c.getCount() > 0) {
                c.moveToNext();
                String memo = c.getString(2);
                // Shortening rule: cut at the first newline when it is past index 0, otherwise cut
                // to 100 chars when the text is that long. "ab\ncd" gives "ab", a 250-char text
                // with no newline gives its first 100, "\nxy" stays whole because index 0 fails
                // the test, and a first line over 100 chars is kept whole.
                if (firstLineOnly) {
                    int index = memo.indexOf("\n");
                    if (index > 0) {
                        memo = memo.substring(0, index);
                    } else if (memo.length() >= 100) {
                        memo = memo.substring(0, 100);
                    }
                }
                // Element order: ID, file ID, memo, icon, creation date, last update; numbers come
                // back as Long.
                result = new Object[] {
                        c.getLong(0), c.getString(1), memo, c.getLong(3), c.getLong(4), c.getLong(5)
                };
            } else {
                result = new Object[0];
            }
            return result;
        } finally {
            if (c != null)
                c.close();
            this.close();
        }
    }

    /**
     * 保存されたメモのリストを取得
     *
     * @param sortKind
     * @param firstLineOnly
     * @return Object[][]
     */
    public Object[][] listMemos(final int sortKind, final boolean firstLineOnly) {
        Object[][] result = null;
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String order = null;
            // sortKind 1 orders by memo text ascending; any other value, including 0, orders by
            // last update newest first.
            switch (sortKind) {
                case 1:
                    order = this.memoColumn;
                    break;
                default:
                    order = this.lastUpdateColumn + " DESC";
            }
            String sql = "SELECT " + this.idColumn + "," + this.fileIdColumn + "," + this.memoColumn
                + "," + this.iconColumn + "," + this.creationDateColumn + ","
                + this.lastUpdateColumn + " FROM " + this.tableName + " ORDER BY " + order;
            c = db.rawQuery(sql, null);
            // Column-major result: six parallel arrays sized to the row count, so result[2][i] is
            // the memo of row i; an empty table gives six zero-length arrays.
            Long[] id = new Long[c.getCount()];
            String[] fileId = new String[c.getCount()];
            String[] memo = new String[c.getCount()];
            Long[] iconNo = new Long[c.getCount()];
            Long[] creationDate = new Long[c.getCount()];
            Long[] lastUpdate = new Long[c.getCount()];
            int index = 0;
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    id[index] = c.getLong(0);
                    fileId[index] = c.getString(1);
                    memo[index] = c.getString(2);
                    // Same first-line shortening as getMemo.
                    if (firstLineOnly) {
                        int memoIndex = memo[index].indexOf("\n");
                        if (memoIndex > 0) {
                            memo[index] = memo[index].substring(0, memoIndex);
                        } else if (memo[index].length() >= 100) {
                            memo[index] = memo[index].substring(0, 100);
                        }
                    }
                    iconNo[index] = c.getLong(3);
                    creationDate[index] = c.getLong(4);
                    lastUpdate[index] = c.getLong(5);
                    index++;
                }
            }
            result = new Object[][] {
                    id, fileId, memo, iconNo, creationDate, lastUpdate
            };
            return result;
        } finally {
            if (c != null)
                c.close();
            this.close();
        }
    }

    /**
     * 保存されたメモのリストを検索
     *
     * @param searchText
     * @param sortKind
     * @param firstLineOnly
     * @return Object[][]
     */
    public Object[][] searchMemos(final String searchText, final int sortKind,
        final boolean firstLineOnly) {
        Object[][] result = null;
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String order = null;
            switch (sortKind) {
                case 1:
                    order = this.memoColumn;
                    break;
                default:
                    order = this.lastUpdateColumn + " DESC";
            }
            String sql = "SELECT " + this.idColumn + "," + this.fileIdColumn + "," + this.memoColumn
                + "," + this.iconColumn + "," + this.creationDateColumn + ","
                + this.lastUpdateColumn + " FROM " + this.tableName + " WHERE " + this.memoColumn
                + " LIKE ? ESCAPE '$' ORDER BY " + order;
            // Escapes with '$' as declared in ESCAPE: '$' is doubled first so the escapes added
            // for '%' and '_' are not doubled again. "50%_off" becomes "%50$%$_off%", a substring
            // match on the literal text; SQLite's LIKE ignores ASCII case by default, and
            // searchText must not be null.
            String[] selectionArgs = new String[] {
                "%" + searchText.replace("$", "$$").replace("%", "$%").replace("_", "$_") + "%"
            };
            c = db.rawQuery(sql, selectionArgs);
            Long[] id = new Long[c.getCount()];
            String[] fileId = new String[c.getCount()];
            String[] memo = new String[c.getCount()];
            Long[] iconNo = new Long[c.getCount()];
            Long[] creationDate = new Long[c.getCount()];
            Long[] lastUpdate = new Long[c.getCount()];
            int index = 0;
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    id[index] = c.getLong(0);
                    fileId[index] = c.getString(1);
                    memo[index] = c.getString(2);
                    if (firstLineOnly) {
                        int memoIndex = memo[index].indexOf("\n");
                        if (memoIndex > 0) {
                            memo[index] = memo[index].substring(0, memoIndex);
                        } else if (memo[index].length() >= 100) {
                            memo[index] = memo[index].substring(0, 100);
                        }
                    }
                    iconNo[index] = c.getLong(3);
                    creationDate[index] = c.getLong(4);
                    lastUpdate[index] = c.getLong(5);
                    index++;
                }
            }
            result = new Object[][] {
                    id, fileId, memo, iconNo, creationDate, lastUpdate
            };
            return result;
        } finally {
            if (c != null)
                c.close();
            this.close();
        }
    }

    /**
     * データ件数を取得
     *
     * @param fileId
     * @return int
     */
    public int countByFileId(final String fileId) {
        int count = -1;
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // COUNT(*) returns one row, so the result is the number of matching rows, 0 when none;
            // FileImportRunnable retries its ID until this gives 0.
            c = db.rawQuery("SELECT COUNT(*) FROM " + this.tableName + " WHERE " + this.fileIdColumn
                + "=?", new String[] {
                fileId
            });
            c.moveToFirst();
            if (c.getCount() != 0) {
                count = c.getInt(0);
            }
        } finally {
            if (c != null)
                c.close();
            this.close();
        }
        return count;
    }

    /**
     * メモの更新
     *
     * @param fileId
     * @param memo
     * @param iconNo
     * @param lastUpdate
     * @return long
     */
    protected long updateMemo(final String fileId, final String memo, final long iconNo,
        final long lastUpdate) {
        long rows = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        db.beginTransaction();
        try {
            // Sets memo, icon and last update on every row with this file ID; the creation date
            // and ID stay as they were.
            String sql = "UPDATE " + this.tableName + " SET " + this.memoColumn + "=?, "
                + this.iconColumn + "=?, " + this.lastUpdateColumn + "=? WHERE " + this.fileIdColumn
                + "=?";
            SQLiteStatement stmt = db.compileStatement(sql);
            stmt.bindString(1, memo);
            stmt.bindLong(2, iconNo);
            stmt.bindLong(3, lastUpdate);
            stmt.bindString(4, fileId);
            // Number of rows changed; 0 when no row has the file ID, and no row is inserted in
            // that case.
            rows = stmt.executeUpdateDelete();
            stmt.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (c != null)
                c.close();
            this.close();
        }
        return rows;
    }

    @Override
    public void close() {
        // The flag is cleared before the task starts, so each pending vacuum is launched once and
        // later close calls go straight to the inherited close; the task itself closes after
        // VACUUM.
        if (this.vacuumPending == true) {
            this.vacuumPending = false;
            new MemoDatabaseVacuumTask(this).execute((Object) null);
        } else {
            super.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // AUTOINCREMENT makes SQLite never reuse the ID of a deleted row.
            String sqlCreate = "CREATE TABLE " + this.tableName + " (" + this.idColumn
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + this.fileIdColumn + " TEXT NOT NULL,"
                + this.memoColumn + " TEXT NOT NULL," + this.iconColumn + " INTEGER NOT NULL,"
                + this.creationDateColumn + " INTEGER NOT NULL," + this.lastUpdateColumn
                + " INTEGER NOT NULL" + ")";
            db.execSQL(sqlCreate);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the whole table and rebuilds it empty; existing memos are not carried over to the
        // new version.
        String sqlDrop = "DROP TABLE IF EXISTS " + this.tableName;
        db.execSQL(sqlDrop);
        this.onCreate(db);
    }

}
