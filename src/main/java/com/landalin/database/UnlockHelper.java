package com.landalin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One row per item (backgrounds, in Constants.imgs order). The flag is stored as the text "true"
 * or "false". Item index i lives in the row with _id = i + 1.
 */
public class UnlockHelper extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "unlock_base.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "table_one";
    private static final String ID = "_id";
    private static final String UNLOCKED = "unlocked";

    private final int rows;                         // ilosc elementow (wierszy) w tabeli

    /**
     * rows is only used when the database file is first made. SQLiteOpenHelper always keeps the
     * file private to the app; of the Context mode flags it can honour only write-ahead logging.
     */
    public UnlockHelper(Context context, int rows, int mode)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.rows = rows;
        if ((mode & Context.MODE_ENABLE_WRITE_AHEAD_LOGGING) != 0)
            setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table " + TABLE + "( " + ID + " integer primary key autoincrement, "
                + UNLOCKED + " TEXT);");

        // wszystkie elementy na poczatku zablokowane
        ContentValues cv = new ContentValues();
        cv.put(UNLOCKED, "false");
        for (int i = 0; i < rows; i++)
            db.insert(TABLE, null, cv);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // An upgrade drops all flags and recreates rows, all "false".
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Returns false for an index with no row.
     */
    public boolean get(String table, int index)
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cr = db.query(table, new String[] {UNLOCKED}, ID + " = ?",
                new String[] {Integer.toString(index + 1)}, null, null, null);
        boolean unlocked = cr.moveToFirst() && Boolean.parseBoolean(cr.getString(0));
        cr.close();
        db.close();
        return unlocked;
    }

    /**
     * One flag per item in index order; items with no row read as false.
     */
    public boolean[] getAll(String table)
    {
        boolean[] all = new boolean[rows];
        SQLiteDatabase db = getReadableDatabase();
        Cursor cr = db.query(table, new String[] {ID, UNLOCKED}, null, null, null, null, ID);
        while (cr.moveToNext())
        {
            int i = cr.getInt(0) - 1;
            if (i >= 0 && i < rows)
                all[i] = Boolean.parseBoolean(cr.getString(1));
        }
        cr.close();
        db.close();
        return all;
    }

    public void update(String table, int index, String value)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(UNLOCKED, value);
        db.update(table, cv, ID + " = ?", new String[] {Integer.toString(index + 1)});
        db.close();
    }
}
