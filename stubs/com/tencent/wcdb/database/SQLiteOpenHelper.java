// Stand-in for WCDB's com.tencent.wcdb.database.SQLiteOpenHelper: hands on to Android's
// android.database.sqlite.SQLiteOpenHelper. The password and cipher spec are accepted and not
// applied (no SQLCipher here); Android's corruption reports go to the WCDB error handler.
package com.tencent.wcdb.database;

import android.content.Context;

import com.tencent.wcdb.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper mHelper;
    private SQLiteDatabase mDatabase;

    public SQLiteOpenHelper(Context context, String name, byte[] password, SQLiteCipherSpec cipher,
            SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        // The CursorFactory argument is dropped too: Android's helper gets null for its factory,
        // so a WCDB cursor factory has no effect here.
        mHelper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version,
                SQLiteDatabase.toAndroid(errorHandler)) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (mDatabase == null || mDatabase.getAndroidDatabase() != db) {
            mDatabase = new SQLiteDatabase(db);
        }
        return mDatabase;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getWritableDatabase() {
        return wrap(mHelper.getWritableDatabase());
    }

    public String getDatabaseName() {
        return mHelper.getDatabaseName();
    }

    public void setWriteAheadLoggingEnabled(boolean enabled) {
        mHelper.setWriteAheadLoggingEnabled(enabled);
    }

    public synchronized void close() {
        mHelper.close();
        mDatabase = null;
    }
}
