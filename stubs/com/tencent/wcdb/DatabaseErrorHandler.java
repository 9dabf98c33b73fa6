// Stand-in for WCDB's com.tencent.wcdb.DatabaseErrorHandler: told when Android's SQLite reports a
// corrupt database (the stand-in SQLiteDatabase hands Android's corruption report on to it).
package com.tencent.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
