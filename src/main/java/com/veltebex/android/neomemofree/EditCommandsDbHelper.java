/*
 * Stores numbered edit commands for each file id in one SQLite table, and recreates the table by
 * dropping it on any upgrade. A save at command number n removes that file's rows numbered n and
 * above before inserting the new row, then returns the file's row count. Read methods open a
 * readable database and close the helper when done. Write methods keep a cached writable handle in
 * db and reopen it if it was closed. Deleting all commands sets a flag, so the next close hands
 * the database to EditCommandsVacuumTask instead of only closing it.
 */
package com.veltebex.android.neomemofree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class EditCommandsDbHelper extends SQLiteOpenHelper {
	public EditCommandsDbHelper(Context context) {
		// Database file name and schema version 1; raising the version makes onUpgrade drop and
		// recreate the table, which discards all stored commands.
		super(context, "EditCommands.db", null, 1);
	}
	
	/**
	 * Returns the number of stored commands for fileId, or -1 if the cursor holds no row. COUNT(*)
	 * always yields one row, so no commands gives 0.
	 */
	protected int countCommands(String fileId) {
		Cursor c = null;
		int commands = -1;
		try {
			SQLiteDatabase readonlyDb = getReadableDatabase();
			c = readonlyDb.rawQuery("SELECT COUNT(*) FROM " + tableName + " WHERE " + fileIdColumn + "=?", new String[]{fileId});
			c.moveToFirst();
			int len = c.getCount();
			if (len != 0) commands = c.getInt(0);
		} finally {
			if (c != null) c.close();
			// Closes the helper after reading; if deleteAllCommands has set the pending flag, this
			// close starts the vacuum task instead.
			close();
		}
		return commands;
	}
	
	/**
	 * Writes command as number commandNo for fileId, replacing that number and all later ones,
	 * then returns the file's total count. For example, with numbers 0 to 4 stored, saving number
	 * 2 deletes 2, 3 and 4, inserts the new 2, and returns 3.
	 */
	protected int saveCommand(String fileId, int commandNo, EditCommand command) {
		// Reuses the cached writable handle; a handle that close() has shut is replaced by a
		// freshly opened one.
		if (db == null) {
			db = getWritableDatabase();
		} else if (!db.isOpen()) {
			db.close();
			db = getWritableDatabase();
		}
		
		// Delete and insert share one transaction, so if either fails the earlier history is left
		// untouched.
		db.beginTransaction();
		try {
			// Delete this file's commands from commandNo on
			db.delete(tableName, fileIdColumn + "=? AND " + commandNoColumn + ">=?", new String[]{fileId, String.valueOf(commandNo)});

			// Insert new records
			SQLiteStatement insertStatement = db.compileStatement("INSERT INTO " + tableName + "(" +
					fileIdColumn + ", " +
					commandNoColumn + ", " +
					commandKindColumn + ", " +
					baseTextColumn + ", " +
					replaceTextColumn + ", " +
					textSelectedColumn + ", " +
					startLineNoColumn + ", " +
					startLineCharIndexColumn + ", " +
					cursorLineNoColumn + ", " +
					cursorLineCharIndexColumn + ", " +
					resultStartLineNoColumn + ", " +
					resultStartLineCharIndexColumn + ", " +
					resultCursorLineNoColumn + ", " +
					resultCursorLineCharIndexColumn +
					") VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			insertStatement.bindString(1, fileId);
			insertStatement.bindLong(2, commandNo);
			insertStatement.bindLong(3, command.kind);
			// bindString throws on null, so baseText and replaceText must be non-null; the schema
			// declares both NOT NULL as well.
			insertStatement.bindString(4, command.baseText);
			insertStatement.bindString(5, command.replaceText);
			insertStatement.bindLong(6, command.textSelected ? 1 : 0);
			insertStatement.bindLong(7, command.startLineNo);
			insertStatement.bindLong(8, command.startLineCharIndex);
			insertStatement.bindLong(9, command.cursorLineNo);
			insertStatement.bindLong(10, command.cursorLineCharIndex);
			// The schema allows NULL in the result position columns, but this insert always binds
			// integers to them.
			insertStatement.bindLong(11, command.resultStartLineNo);
			insertStatement.bindLong(12, command.resultStartLineCharIndex);
			insertStatement.bindLong(13, command.resultCursorLineNo);
			insertStatement.bindLong(14, command.resultCursorLineCharIndex);
			insertStatement.executeInsert();
			insertStatement.close();
			// Reached only after the insert succeeds; an exception skips it, and endTransaction
			// then rolls back the delete as well.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		
		Cursor c = null;
		int commands = -1;
		try {
			// The count is read on the writable handle, which is not closed here, so it stays
			// cached for the next save.
			c = db.rawQuery("SELECT COUNT(*) FROM " + tableName + " WHERE " + fileIdColumn + "=?", new String[]{fileId});
			c.moveToFirst();
			int len = c.getCount();
			if (len != 0) commands = c.getInt(0);
		} finally {
			if (c != null) c.close();
		}

		return commands;		
	}
	
	/**
	 * Creates the table on first open; the four result position columns are nullable and every
	 * other data column is NOT NULL.
	 */
	public void onCreate(SQLiteDatabase sqliteDb) {
		sqliteDb.beginTransaction();
		try {
			// table of edit commands
			sqliteDb.execSQL(
					"CREATE TABLE " + tableName + " (" +
					idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
					fileIdColumn + " TEXT NOT NULL," +
					commandNoColumn + " INTEGER NOT NULL," +
					commandKindColumn + " INTEGER NOT NULL," +
					baseTextColumn + " TEXT NOT NULL," +
					replaceTextColumn + " TEXT NOT NULL," +
					textSelectedColumn + " INTEGER NOT NULL," +
					startLineNoColumn + " INTEGER NOT NULL," +
					startLineCharIndexColumn + " INTEGER NOT NULL," +
					cursorLineNoColumn + " INTEGER NOT NULL," +
					cursorLineCharIndexColumn + " INTEGER NOT NULL," +
					resultStartLineNoColumn + " INTEGER NULL," +
					resultStartLineCharIndexColumn + " INTEGER NULL," +
					resultCursorLineNoColumn + " INTEGER NULL," +
					resultCursorLineCharIndexColumn + " INTEGER NULL" +
					")");
			sqliteDb.setTransactionSuccessful();
		} finally {
			sqliteDb.endTransaction();
		}
	}

	/**
	 * Ignores both version numbers and drops the table, so every stored command is lost on
	 * upgrade.
	 */
	public void onUpgrade(SQLiteDatabase sqliteDb, int oldVersion, int newVersion) {
		sqliteDb.execSQL("DROP TABLE IF EXISTS " + tableName);
		onCreate(sqliteDb);
	}
	
	/**
	 * Fills the caller's result object with the command stored as commandNo for fileId and returns
	 * it. If no row matches, it returns null and leaves the object's fields unchanged.
	 */
	protected EditCommand loadCommand(String fileId, int commandNo, EditCommand result) {
		Cursor c = null;
		try {
			SQLiteDatabase readonlyDb = getReadableDatabase();
			c = readonlyDb.rawQuery("SELECT " +
					commandKindColumn + ", " +
					baseTextColumn + ", " +					
					replaceTextColumn + ", " +
					textSelectedColumn + ", " +
					startLineNoColumn + ", " +
					startLineCharIndexColumn + ", " +
					cursorLineNoColumn + ", " +
					cursorLineCharIndexColumn + ", " +
					resultStartLineNoColumn + ", " +
					resultStartLineCharIndexColumn + ", " +
					resultCursorLineNoColumn + ", " +
					resultCursorLineCharIndexColumn +
					" FROM " + tableName + " WHERE " + fileIdColumn + "=? AND " + commandNoColumn + "=?",
					new String[]{fileId, String.valueOf(commandNo)});
			c.moveToFirst();
			int len = c.getCount();
			
			// With no match moveToFirst fails and reading columns would throw, so the empty case
			// is checked before any getInt or getString.
			if (len != 0) {
				result.kind = c.getInt(0);
				result.baseText = c.getString(1);
				result.replaceText = c.getString(2);
				// saveCommand stores 1 or 0; any value other than 1 is read as false.
				result.textSelected = (c.getInt(3) == 1) ? true : false;
				result.startLineNo = c.getInt(4);
				result.startLineCharIndex = c.getInt(5);
				result.cursorLineNo = c.getInt(6);
				result.cursorLineCharIndex = c.getInt(7);
				result.resultStartLineNo = c.getInt(8);
				result.resultStartLineCharIndex = c.getInt(9);
				result.resultCursorLineNo = c.getInt(10);
				result.resultCursorLineCharIndex = c.getInt(11);
			} else {
				result = null;
			}
		} finally {
			if (c != null) c.close();
			close();
		}
		
		return result;
	}
	
	/**
	 * Deletes every command of every file and returns the number of rows deleted; an exception
	 * from delete propagates to the caller.
	 */
	protected int deleteAllCommands() {
		if (db == null) {
			db = getWritableDatabase();
		} else if (!db.isOpen()) {
			db.close();
			db = getWritableDatabase();
		}

		int result = -1;
		db.beginTransaction();
		try {
			result = db.delete(tableName, null, null);
			db.setTransactionSuccessful();
			// Set only after a successful delete, so the close in finally starts the vacuum task;
			// if delete throws, that close just closes.
			pendingDeleteAll = true;
		} finally {
			db.endTransaction();
			close();
		}
		
		return result;
	}

	/**
	 * Runs VACUUM on the writable handle to reclaim space freed by deletes. SQLite refuses VACUUM
	 * inside a transaction, so none may be open on this handle.
	 */
	protected void vacuumCommands() {
		if (db == null) {
			db = getWritableDatabase();
		} else if (!db.isOpen()) {
			db.close();
			db = getWritableDatabase();
		}

		db.execSQL("VACUUM");
	}
	
	/**
	 * Closes the cached handle and the helper unconditionally, bypassing the pending-vacuum branch
	 * of close.
	 */
	protected void closeDatabase() {
		if (db != null) {
			db.close();
			db = null;
		}
		super.close();
	}

	/**
	 * After deleteAllCommands, the next close drops the cached handle and starts
	 * EditCommandsVacuumTask with this helper instead of closing the helper. The flag is cleared
	 * first, so each delete-all triggers only one vacuum, and later calls close normally.
	 */
	@Override
	public void close() {
		if (pendingDeleteAll) {
			pendingDeleteAll = false;
			if (db != null) {
				db.close();
				db = null;
			}
			new EditCommandsVacuumTask(this).execute(new Object[]{null});
		} else {
			super.close();
		}
	}
	
	/**
	 * Writable handle cached across writes; null until the first write and again after
	 * closeDatabase or the pending-delete close.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Set by deleteAllCommands and consumed by the next call to close.
	 */
	private boolean pendingDeleteAll = false;
	private final String tableName = "EDIT_COMMANDS";

	private final String idColumn = "_id";
	private final String fileIdColumn = "FILE_ID";
	private final String commandNoColumn = "COMMAND_NO";
	private final String commandKindColumn = "COMMAND_KIND";
	private final String baseTextColumn = "BASE_TEXT";
	private final String replaceTextColumn = "REPLACE_TEXT";
	private final String textSelectedColumn = "TEXT_SELECTED";
	private final String startLineNoColumn = "START_LINE_NO";
	private final String startLineCharIndexColumn = "START_LINE_CHAR_INDEX";
	private final String cursorLineNoColumn = "CURSOR_LINE_NO";
	private final String cursorLineCharIndexColumn = "CURSOR_LINE_CHAR_INDEX";
	private final String resultStartLineNoColumn = "RESULT_START_LINE_NO";
	private final String resultStartLineCharIndexColumn = "RESULT_START_LINE_CHAR_INDEX";
	private final String resultCursorLineNoColumn = "RESULT_CURSOR_LINE_NO";
	private final String resultCursorLineCharIndexColumn = "RESULT_CURSOR_LINE_CHAR_INDEX";
}
