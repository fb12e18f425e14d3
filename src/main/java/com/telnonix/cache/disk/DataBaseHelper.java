package com.telnonix.cache.disk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the cache database; the database file and its one table share the given name.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private final String table;

	public DataBaseHelper(Context context, String name) {
		super(context, name, null, 1);
		this.table = name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (key TEXT PRIMARY KEY, value TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
