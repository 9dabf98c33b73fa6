// Stand-in for WCDB's com.tencent.wcdb.database.SQLiteDatabase. WCDB is a native (SQLCipher) build
// that can't be had here, so each handle hands on to Android's android.database.sqlite database.
// Keys and cipher specs are accepted and not applied: files are plain SQLite. Android's SQLite does
// its own WAL checkpoints, so the async-checkpoint switch is only remembered.
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.DatabaseErrorHandler;

import java.io.File;

public class SQLiteDatabase {

    /**
     * This interface is empty, unlike WCDB's CursorFactory, which declares the method that builds
     * cursors. The factory given to either open method is never used.
     */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase mDb;
    private boolean mAsyncCheckpointEnabled;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        mDb = db;
    }

    android.database.sqlite.SQLiteDatabase getAndroidDatabase() {
        return mDb;
    }

    /** Android's corruption report, handed on to WCDB's handler. */
    static android.database.DatabaseErrorHandler toAndroid(final DatabaseErrorHandler errorHandler) {
        if (errorHandler == null) {
            return null;
        }
        return new android.database.DatabaseErrorHandler() {
            @Override
            public void onCorruption(android.database.sqlite.SQLiteDatabase dbObj) {
                // Each corruption report wraps Android's handle in a new object, so the handler
                // never gets the same SQLiteDatabase the caller opened, as it would with WCDB.
                errorHandler.onCorruption(new SQLiteDatabase(dbObj));
            }
        };
    }

    public static SQLiteDatabase openOrCreateDatabaseInWalMode(String path, byte[] password,
            SQLiteCipherSpec cipher, CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null,
                android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY
                        | android.database.sqlite.SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING));
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, byte[] password, SQLiteCipherSpec cipher,
            CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(file.getPath(), null,
                android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY, toAndroid(errorHandler)));
    }

    public boolean isOpen() {
        return mDb.isOpen();
    }

    public void close() {
        mDb.close();
    }

    public String getPath() {
        return mDb.getPath();
    }

    public void setVersion(int version) {
        mDb.setVersion(version);
    }

    public boolean getAsyncCheckpointEnabled() {
        return mAsyncCheckpointEnabled;
    }

    public void setAsyncCheckpointEnabled(boolean enabled) {
        mAsyncCheckpointEnabled = enabled;
    }

    public void execSQL(String sql) {
        mDb.execSQL(sql);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return mDb.insert(table, nullColumnHack, values);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return mDb.delete(table, whereClause, whereArgs);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDb.update(table, values, whereClause, whereArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new WcdbCursor(mDb.rawQuery(sql, selectionArgs));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return new WcdbCursor(mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(mDb.compileStatement(sql));
    }

    public void beginTransaction() {
        mDb.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDb.endTransaction();
    }

    private static final class WcdbCursor extends CursorWrapper implements Cursor {
        WcdbCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
