/*
 * SQLite helper for myperiod.db at schema version 1, creating the Params, Days and Notes tables
 * when the database is first opened.
 */
package com.galralia.myperiod;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Params holds one value per _key. Days and Notes hold dates as epoch seconds of local midnight;
 * the INTEGER columns make the quoted dates numbers, so ORDER BY date sorts them as numbers.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, "myperiod.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key constraint is declared, so keeping one row per _key is up to the code that writes
        // Params.
        db.execSQL("CREATE TABLE Params (_key TEXT, value TEXT)");
        db.execSQL("CREATE TABLE Days (date INTEGER, type TEXT)");
        db.execSQL("CREATE TABLE Notes (date INTEGER, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Empties all three tables but keeps them, so onCreate is not needed again. The caller passes
     * an open, writable database.
     */
    public void deleteData(SQLiteDatabase db) {
        db.execSQL("DELETE FROM Params");
        db.execSQL("DELETE FROM Days");
        db.execSQL("DELETE FROM Notes");
    }
}
