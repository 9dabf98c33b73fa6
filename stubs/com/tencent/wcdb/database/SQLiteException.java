// Stand-in for WCDB's com.tencent.wcdb.database.SQLiteException (unchecked, like Android's).
package com.tencent.wcdb.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException(String error) {
        super(error);
    }

    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }
}
