package com.ralvovio.connect;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The Room database of the lines (schema version 28). Its code is LineDatabase_Impl, already
 * generated, so no annotation processor runs; Room finds the _Impl class by name.
 */
public abstract class LineDatabase extends RoomDatabase {
    private static volatile LineDatabase instance;
    private static Context owner;

    public abstract Line.LineDao getLineDao();

    public static LineDatabase get(Context context) {
        // One database per application context (a new one only where the application changed).
        Context app = context.getApplicationContext();
        if (instance == null || owner != app) {
            synchronized (LineDatabase.class) {
                if (instance == null || owner != app) {
                    owner = app;
                    instance = Room.databaseBuilder(context.getApplicationContext(), LineDatabase.class, "lines.db")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    // The one table, Line, is emptied in a transaction.
    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `Line`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
