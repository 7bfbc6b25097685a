/*
 * Keeps one boolean flag per item in a single SQLite table, stored as "true" or "false" text with
 * row ids starting at 1. onCreate fills the table with number rows set to "false" when the
 * database is first created, and onUpgrade drops the table and refills it the same way. getAll,
 * getSelected, insert and updateTable each open the writable database, do their work and close it
 * again. getAllRecords uses whatever connection open() left in dBase.
 */
package com.landalin.butterflieslite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class MySQLite extends SQLiteOpenHelper implements BaseColumns
{
    private static final String DATABASE_NAME = "but_base.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * These column indexes match the column order in DATABASE_CREATE and in the projection used by
     * getSelected.
     */
    public static final int COL_ID = 0, COL_SELECTED = 1;
    public static final String ID = "_id";
    public static final String TABLE = "table1";
    public static final String SELECTED = "selected";


    SQLiteDatabase dBase;
    int number;
    private static final String DATABASE_CREATE = "create table table1( _id integer primary key autoincrement, selected TEXT);";

    /**
     * num is used only by onCreate, which SQLiteOpenHelper runs when the database file is first
     * created. An existing file keeps its row count whatever num is passed later.
     */
    public MySQLite(Context context, int num) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.number = num;
    }

    public void open() throws SQLException {
        dBase = this.getWritableDatabase();
    }

    public void close() {
        if (dBase != null) dBase.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
        Log.i("onCreate called",Integer.toString(number));

        ContentValues cv;
        cv = new  ContentValues();
        cv.put(SELECTED,  "false");

        for (int i=0; i < number; i++){
            // A new autoincrement table numbers rows from 1, so number inserts give ids 1 to
            // number, which updateTable relies on.
            db.insert(TABLE, SELECTED, cv);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        Log.w(MySQLite.class.getName(),
                "Upgrading database from version " + oldVersion
                        + " to " + newVersion
                        + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS table1");
        onCreate(db);
        }

    /**
     * open() must have set dBase first. The cursor holds every column of every row, and the caller
     * closes it.
     */
    public Cursor getAllRecords(String tableName) {
        Cursor cr;
            cr = dBase.query(tableName, null, null, null, null, null, null);
        return cr;
    }

    /**
     * Deletes every row but keeps the table. onCreate does not run again, so a later getAll
     * returns null.
     */
    public void clear(String tableName) {
        dBase = this.getReadableDatabase();
        dBase.delete(tableName, null, null);
        dBase.close();
    }

    /**
     * Returns the flags in row order: rows "true", "false", "true" give {true, false, true}.
     * parseBoolean treats any text other than "true" (ignoring case) as false. An empty table
     * gives null, not an empty array.
     */
    public boolean[] getAll() {
        Cursor cr;
        String strSelected;
        boolean[] all;

        open();
        cr = getAllRecords("table1");
        all = new boolean[cr.getCount()];
        int i=0;

        if (cr.moveToFirst()) {
            do {
                strSelected = cr.getString(COL_SELECTED);
                all[i] = Boolean.parseBoolean(strSelected);
                i++;
            } while (cr.moveToNext());
        } else {
            all = null;
            close();
        }

        if (cr != null) {
            cr.close();
            close();
        }

        return all;
    }

    /**
     * Returns the _id of each row whose text is exactly "true"; if only rows 1 and 3 match, the
     * result is {1, 3}. If no row matches, it returns null.
     */
    public int[] getSelected() {
        Cursor cr;
        String id;
        String[] collumns = new String[] {ID, SELECTED};
        String where = SELECTED + "= ?";
        String[] searchString = {"true"};
        int[] selObjs;

        open();
        cr = dBase.query(TABLE, collumns, where, searchString, null, null, null);
        selObjs = new int [cr.getCount()];
        int i=0;

        if (cr.moveToFirst()) {
            do {
                id = cr.getString(COL_ID);
                selObjs[i] = Integer.parseInt(id);
                i++;
            } while (cr.moveToNext());
        } else {
            selObjs = null;
        }

        if (cr != null) {
            cr.close();
            close();
        }

        return selObjs;
    }

    /**
     * Opens and closes the database on every call, so initTable(n) opens it n times. A failed
     * insert returns -1, which is only logged.
     */
    public  void insert(String table, String collumn, String value){
        open();

        ContentValues cv = new ContentValues();
        cv.put(collumn,  value);
        long row = dBase.insert(table, null, cv);
        Log.i("row=", Long.toString(row));
        close();
    }

    public void initTable(int rows){
        String collumn = "selected";
        String value = "false";
        for (int i=0; i <rows; i++){
            insert(TABLE, collumn, value);
        }
    }

    /**
     * Element i updates the row with _id i + 1: {false, true} sets row 1 to "false" and row 2 to
     * "true". Entries past the last row id match no row and change nothing.
     */
    public void updateTable(boolean[] ids){
        open();
        for (int i=0; i < ids.length; i++){
            String strFilter = "_id="+ (i+1);
            ContentValues args = new ContentValues();
            args.put("selected", Boolean.toString(ids[i]));
            dBase.update(TABLE, args, strFilter, null);
        }
        close();
    }
}
