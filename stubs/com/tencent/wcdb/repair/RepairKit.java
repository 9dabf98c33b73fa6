// Stand-in for WCDB's com.tencent.wcdb.repair.RepairKit. WCDB's native page-level repair can't be
// had here, and no cipher is applied (keys and cipher specs are accepted and ignored). What it
// does instead, plainly: output() opens the damaged file read-only with Android's SQLite and
// copies every table that can still be read (schema from the MasterInfo backup when given, else
// from the file's own sqlite_master) into the output database, then recreates its indexes, views
// and triggers.
// Tables that can't be read are left out; nothing is recovered from damaged pages.
// MasterInfo.save() writes the schema (sqlite_master rows) to a plain file; load() reads it back.
package com.tencent.wcdb.repair;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;

import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RepairKit {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = -1;

    private String mPath;
    private MasterInfo mMaster;

    public RepairKit(String path, byte[] key, SQLiteCipherSpec cipherSpec, MasterInfo master) {
        mPath = path;
        mMaster = master;
    }

    /** Copies the readable tables into db; RESULT_FAILED when no table could be read. */
    public int output(SQLiteDatabase db, int flags) {
        android.database.sqlite.SQLiteDatabase source;
        try {
            source = android.database.sqlite.SQLiteDatabase.openDatabase(mPath, null,
                    android.database.sqlite.SQLiteDatabase.OPEN_READONLY, new DatabaseErrorHandler() {
                        @Override
                        public void onCorruption(android.database.sqlite.SQLiteDatabase dbObj) {
                            // the damage shows in output()'s result; the damaged file is kept
                        }
                    });
        } catch (RuntimeException e) {
            return RESULT_FAILED;
        }
        try {
            List<String[]> entries;
            if (mMaster != null) {
                entries = mMaster.mEntries;
            } else {
                Cursor cursor = source.rawQuery("SELECT type, name, tbl_name, sql FROM sqlite_master", null);
                try {
                    entries = MasterInfo.read(cursor);
                } finally {
                    cursor.close();
                }
            }
            int tables = 0;
            int copied = 0;
            for (String[] entry : entries) {
                if ("table".equals(entry[0])) {
                    tables++;
                    try {
                        db.execSQL(entry[3]);
                        copyRows(source, db, entry[1]);
                        copied++;
                    } catch (RuntimeException e) {
                        // unreadable or clashing table: left out
                    }
                }
            }
            for (String[] entry : entries) {
                if (!"table".equals(entry[0])) {
                    try {
                        db.execSQL(entry[3]);
                    } catch (RuntimeException e) {
                        // belongs to a table that was left out
                    }
                }
            }
            return tables > 0 && copied == 0 ? RESULT_FAILED : RESULT_OK;
        } catch (RuntimeException e) {
            return RESULT_FAILED;
        } finally {
            source.close();
        }
    }

    private static void copyRows(android.database.sqlite.SQLiteDatabase source, SQLiteDatabase db, String table) {
        Cursor cursor = source.rawQuery("SELECT * FROM \"" + table.replace("\"", "\"\"") + "\"", null);
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            while (cursor.moveToNext()) {
                values.clear();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL:
                            values.putNull(column);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            values.put(column, cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            values.put(column, cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            values.put(column, cursor.getBlob(i));
                            break;
                        default:
                            values.put(column, cursor.getString(i));
                    }
                }
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            cursor.close();
        }
    }

    public void release() {
        mPath = null;
        mMaster = null;
    }

    public static class MasterInfo {
        /** Rows of sqlite_master: type, name, tbl_name, sql. */
        final List<String[]> mEntries;

        private MasterInfo(List<String[]> entries) {
            mEntries = entries;
        }

        static List<String[]> read(Cursor cursor) {
            List<String[]> entries = new ArrayList<String[]>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                String sql = cursor.getString(3);
                // SQLite's own objects (sqlite_sequence, autoindexes) and Android's locale table
                // come back by themselves.
                if (sql == null || name.startsWith("sqlite_") || "android_metadata".equals(name)) {
                    continue;
                }
                entries.add(new String[]{cursor.getString(0), name, cursor.getString(2), sql});
            }
            return entries;
        }

        public static boolean save(SQLiteDatabase db, String path, byte[] key) {
            List<String[]> entries;
            Cursor cursor = db.rawQuery("SELECT type, name, tbl_name, sql FROM sqlite_master", null);
            try {
                entries = read(cursor);
            } finally {
                cursor.close();
            }
            try {
                DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
                try {
                    for (String[] entry : entries) {
                        for (String field : entry) {
                            out.writeUTF(field);
                        }
                    }
                } finally {
                    out.close();
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        public static MasterInfo load(String path, byte[] key, String[] tables) {
            List<String> wanted = tables == null ? null : Arrays.asList(tables);
            List<String[]> entries = new ArrayList<String[]>();
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(path));
                try {
                    while (true) {
                        String type;
                        try {
                            type = in.readUTF();
                        } catch (EOFException end) {
                            break;
                        }
                        String[] entry = {type, in.readUTF(), in.readUTF(), in.readUTF()};
                        if (wanted == null || wanted.contains(entry[2])) {
                            entries.add(entry);
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new SQLiteException("Cannot load master info: " + path, e);
            }
            return new MasterInfo(entries);
        }
    }
}
