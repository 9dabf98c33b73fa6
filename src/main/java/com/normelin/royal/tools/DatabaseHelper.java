/*
 * Opens one encrypted WCDB database through a lazily created shared instance, creating five tables
 * on first open. On any version change it drops and rebuilds the four area tables, while the
 * account table and its rows stay. Every read and write goes through synchronized methods on that
 * instance, and each of them asks for the writable database. insert, delete and update only pass
 * their SQL text on to execSQL.
 */
package com.normelin.royal.tools;

import android.database.Cursor;

import com.normelin.royal.RoyalApplication;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

/**
 * The app's local database "Royal.db" (WCDB, encrypted with PASSPHRASE): the saved login accounts
 * and the province/city/area/town lists. Corruption is repaired by CityDbErrorHandler.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "Royal.db";
    /**
     * Raising this number makes the next open run onUpgrade, which empties the province, city,
     * area and town tables.
     */
    public static final int DB_VERSION = 24;

    public static final byte[] PASSPHRASE = "YOUR_DB_PASSPHRASE".getBytes();
    /**
     * These cipher settings, together with PASSPHRASE, must match the ones the file was written
     * with, or the existing database cannot be read.
     */
    public static final SQLiteCipherSpec cipher = new SQLiteCipherSpec()
            .setPageSize(4096)
            .setSQLCipherVersion(3);

    public static final String TABLE_ACCOUNT = "royal_account";
    public static final String TABLE_PROVINCE = "royal_province";
    public static final String TABLE_CITY = "royal_city";
    public static final String TABLE_AREA = "royal_area";
    public static final String TABLE_TOWN = "royal_town";

    /**
     * Created only inside the synchronized getInstance, so every thread shares one helper.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper() {
        super(RoyalApplication.getInstance(), DB_NAME, PASSPHRASE, cipher, null, DB_VERSION, new CityDbErrorHandler());
    }

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The account table has no key, so saving the same account twice leaves two rows. "if not
        // exists" lets onUpgrade call onCreate again while this table already exists.
        db.execSQL("create table if not exists " + TABLE_ACCOUNT
                + " (userid text, account text, password text)");
        db.execSQL("create table if not exists " + TABLE_PROVINCE
                + " (provid text primary key, province text, provincecode text, amap_lat text, amap_lng text)");
        db.execSQL("create table if not exists " + TABLE_CITY
                + " (cityid text primary key, city text, citycode text, provid text, amap_lat text, amap_lng text)");
        db.execSQL("create table if not exists " + TABLE_AREA
                + " (areaid text primary key, area text, areacode text, cityid text, amap_lat text, amap_lng text)");
        db.execSQL("create table if not exists " + TABLE_TOWN
                + " (townid text primary key, town text, areaid text, is_up text)");
    }

    /**
     * oldVersion and newVersion are not checked, so an upgrade from any earlier version does the
     * same rebuild.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The area lists are fetched again from the server; the saved accounts are kept.
        db.execSQL("drop table if exists " + TABLE_PROVINCE);
        db.execSQL("drop table if exists " + TABLE_CITY);
        db.execSQL("drop table if exists " + TABLE_AREA);
        db.execSQL("drop table if exists " + TABLE_TOWN);
        // Recreates the four dropped tables empty; the account statement does nothing because that
        // table was never dropped.
        onCreate(db);
    }

    /**
     * SQLiteOpenHelper keeps the database it opened, so repeated calls return the same open
     * connection.
     */
    public synchronized SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public synchronized void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /**
     * Runs any SQL text as given, so callers must build the whole statement, values included.
     */
    public void insert(String sql) {
        execSQL(sql);
    }

    public void delete(String sql) {
        execSQL(sql);
    }

    public void update(String sql) {
        execSQL(sql);
    }

    /**
     * "?" placeholders in sql are bound from selectionArgs in order. The caller must close the
     * returned cursor, and reading rows from it happens outside this lock.
     */
    public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
        return getWritableDatabase().rawQuery(sql, selectionArgs);
    }
}
