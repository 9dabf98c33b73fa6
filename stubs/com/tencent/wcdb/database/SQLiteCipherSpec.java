// Stand-in for WCDB's com.tencent.wcdb.database.SQLiteCipherSpec. No SQLCipher can be had here:
// the spec is kept but never applied, and databases are written unencrypted by Android's SQLite.
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {
    public int pageSize = 4096;
    public int sqlCipherVersion;

    public SQLiteCipherSpec setPageSize(int size) {
        pageSize = size;
        return this;
    }

    public SQLiteCipherSpec setSQLCipherVersion(int version) {
        sqlCipherVersion = version;
        return this;
    }
}
