/*
 * Manages a local SQLite database holding one device table, creating it on first use and
 * recreating it empty on a version upgrade. The insert, update and delete helpers open a writable
 * database on each call and return SQLite's row id or affected-row count, while select returns a
 * cursor over the table that the caller must close.
 */
package com.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * android 数据库操作
 */
public class SqlUtil extends SQLiteOpenHelper {
    /**
     * The name, factory and version arguments are ignored: the database is always named device at
     * schema version 2, and calling getReadableDatabase here creates or upgrades it at
     * construction rather than on first query.
     */
    public SqlUtil(Context context, String name, SQLiteDatabase.CursorFactory factory,
                   int version) {
        super(context, "device", null, 2);// 创建数据库
        getReadableDatabase();
    }

    public static void main(String[] args) {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER primary key, so SQLite assigns it when an insert omits it; name, status
        // and ownername are NOT NULL, so every insert must supply all three.
        String sql = "create table device(id INTEGER primary key ,name varchar(20) not null ," +
                "type_icon integer, status varchar not null ,ownername varchar(20) not null);";
        db.execSQL(sql);// 执行建表语句
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored row, because the table is dropped and rebuilt empty.
        String sql = "drop table if exists device";
        db.execSQL(sql);
        onCreate(db);
    }

    public Cursor select(String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having,
                         String orderBy) {
        SQLiteDatabase db = getReadableDatabase();
        // Arguments go straight to SQLiteDatabase.query; null columns returns every column.
        return db.query("device", columns, selection, selectionArgs,
                groupBy, having, orderBy);// 查询并获得游标
    }

    // 使用insert()方法增加记录，使用delete()方法删除记录，使用update()方法修改记录
    // 第一种插入数据的方法
    public long insert(String text) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();// 实例化一个ContentValues用来装载待插入的数据
        cv.put("name", text);// 添加要插入的数据
        // Fills the other two NOT NULL columns with fixed values so the insert can succeed,
        // leaving type_icon null; the result is the new row id, or -1 on failure.
        cv.put("status", "false");
        cv.put("ownername", "test");
        return db.insert("device", null, cv);// 执行插入操作
    }

    // 另一种插入数据的方法，传递的是一个cv
    public long insert(ContentValues cv) {
        // cv must carry name, status and ownername, or the NOT NULL constraints make insert return
        // -1.
        return getWritableDatabase().insert("device", null, cv);
    }

    // 删除数据
    public int delete(int id) {
        SQLiteDatabase db = getWritableDatabase();
        String where = "id=?";
        String[] whereValue = {Integer.toString(id)};// 指定where的实际值
        return db.delete("device", where, whereValue);// 执行删除，返回删除记录的条数
    }

    /**
     * Sets the name of the device with this id.
     */
    public int update(int id, String text) {
        SQLiteDatabase db = getWritableDatabase();
        String where = "id=?";
        String[] whereValue = {Integer.toString(id)};
        ContentValues cv = new ContentValues();
        cv.put("name", text);// 添加要更改的字段及内容
        return db.update("device", cv, where, whereValue);// 操作表 device
    }

    /**
     * Changes whichever columns cv holds on the row with this id and returns the number of rows
     * changed, which is 0 when no row has that id.
     */
    public int update(int id, ContentValues cv) {
        SQLiteDatabase db = getWritableDatabase();
        String where = "id=?";
        String[] whereValue = {Integer.toString(id)};
        return db.update("device", cv, where, whereValue);
    }
}
