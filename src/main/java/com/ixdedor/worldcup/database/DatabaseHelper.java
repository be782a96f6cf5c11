/*
 * Both methods lock the helper, so concurrent callers share one handle instead of opening the file
 * twice.
 */
package com.ixdedor.worldcup.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Opens an existing database file read-only, once, and shares it until close.
 */
class DatabaseHelper {
	private final File dbFile;
	private SQLiteDatabase db = null;

	DatabaseHelper(Context context, File dbFile) {
		this.dbFile = dbFile;
	}

	synchronized SQLiteDatabase getReadableDatabase() {
		// A handle closed elsewhere is replaced, so callers get an open database or the open
		// call's exception.
		if (db == null || !db.isOpen()) {
			db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
		}
		return db;
	}

	synchronized void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}
}
