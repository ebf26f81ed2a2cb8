/*
 * Returns sqlHelper's writable SQLite database. sqlHelper is never assigned here, so it must be
 * set before getDataBase is called.
 */
package com.util.db;

import android.database.sqlite.SQLiteDatabase;

public class BaseManager {

	protected SQLHelper sqlHelper;
	
	public SQLiteDatabase getDataBase(){
		
		return sqlHelper.getWritableDatabase();
	}
}
