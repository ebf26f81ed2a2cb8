/*
 * Opens a local SQLite file at version 1 whose create and upgrade hooks are empty, so the database
 * holds no tables.
 */
package com.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用本地数据库; 目前请求结果不落表, 只提供可写的数据库
 */
public class SQLHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "ln.db";

	/**
	 * Raising this only triggers the empty onUpgrade, leaving the schema unchanged.
	 */
	private static final int DB_VERSION = 1;

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
