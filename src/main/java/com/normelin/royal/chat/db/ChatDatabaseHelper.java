/*
 * Owns the encrypted WCDB chat database. A lazily built singleton opens the file named by
 * ChatToolsNew.chatdbName. On first creation it builds the message, group, friend, chat list,
 * notice and collection tables, and saves RepairKit master info beside the file. Callers use the
 * insert, query, rawQuery, update, delete and getStatement wrappers; each checks the shared
 * ChatDbErrorHandler repairing flag, refreshes the shared mDb handle through openWriteDB, then
 * runs on it. Wrapper failures are logged and swallowed, so callers see only null, -1 or nothing.
 * setNullDB drops the helper so the next getInstance builds one for the current name.
 */
package com.normelin.royal.chat.db;

import android.content.ContentValues;
import android.content.Context;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.bean.ChatMessageCollectionBeanColumn;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.orhanobut.logger.Logger;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteException;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.tencent.wcdb.database.SQLiteStatement;
import com.tencent.wcdb.repair.RepairKit;

/**
 * The constructor is private, so instances come only from getInstance, and all wrappers share the
 * single mDb field below.
 */
public class ChatDatabaseHelper extends SQLiteOpenHelper {
    private final String TAG = ChatDatabaseHelper.class.getCanonicalName();
    private static final String CREATE_TABLE_PRE = "create table IF NOT EXISTS ";
    // 私聊消息表
    public static final String DATABASE_TABLE1 = "chat_message";
    /**
     * Private messages are keyed by msgseq alone, so a second row with the same msgseq breaks the
     * primary key; recevierid and mixid appear here, while the group table uses groupid and has no
     * mixid.
     */
    private static final String DATABASE_CREATE1 = "create table chat_message (msgid                varchar(32)                    null,senderid             varchar                        null,recevierid           varchar                        null,operation            varchar(64)                    null,msgtype              varchar(64)                    null,content              text                           null,title                varchar                        null,redpagenum           integer                        null,countmoney           varchar(64)                    null,pagetype             varchar(64)                    null,filepath             varchar                        null,sendtime             varchar(64)                    null,readstate            integer                        null default 0,state                integer                        null default 1,url                  varchar                        null,originalpath         varchar                        null,latitude             varchar(32)                    null,longitude            varchar(32)                    null,msgseq               varchar(64)                    null,textorfile           integer                        null default 0,bucketname           varchar(124)                   null,objectkey            varchar(124)                   null,filesize             integer                        null,videotime            integer                        null,width                integer                        null,height               integer                        null,thumb                varchar                        null,mixid                integer                        null,constraint pk_chat_message primary key (msgseq)\t)";
    // 群消息表
    public static final String DATABASE_TABLE2 = "chat_message_group";
    private static final String DATABASE_CREATE2 = "create table chat_message_group  (msgid                varchar(32)                    null,senderid             varchar                        null,groupid              varchar                        null,operation            varchar(64)                    null,msgtype              varchar(64)                    null,content              text                           null,title                varchar                        null,redpagenum           integer                        null,countmoney           varchar(64)                    null,pagetype             varchar(64)                    null,filepath             varchar                        null,sendtime             varchar(64)                    null,readstate            integer                        null default 0,state                integer                        null default 1,url                  varchar                        null,originalpath         varchar                        null,latitude             varchar(32)                    null,longitude            varchar(32)                    null,msgseq               varchar(64)                    null,textorfile           integer                        null default 0,bucketname           varchar(124)                   null,objectkey            varchar(124)                   null,filesize             integer                        null,videotime            integer                        null,width                integer                        null,height               integer                        null,thumb                varchar                        null,constraint pk_chat_message_group primary key (msgseq) )";
    // 群成员表
    public static final String DATABASE_TABLE3 = "chat_group_members";
    /**
     * The key is (groupid, userid), so one user can be a member of many groups but appears once
     * per group.
     */
    private static final String DATABASE_CREATE3 = "create table chat_group_members (\tgroupid              varchar                        null,\tuserid               varchar                        null,\tusername             varchar(32)                    null,\tnickname             varchar(32)                    null,\tname                 varchar(32)                    null, photo                varchar                        null, fname                varchar(32)                    null, phone                varchar(32)                    null,localphoto            varchar                        null,userModiVer           integer                        null,goodFriendModiVer     integer                        null,modiVer               integer                        null,v1                    integer                        null,constraint pk_chat_group_members primary key (groupid,userid) )";
    //群设置表
    public static final String DATABASE_TABLE4 = "chat_group_setting";
    private static final String DATABASE_CREATE4 = "create table chat_group_setting (groupid              varchar                        null,photo                varchar                        null,groupname            varchar(32)                    null,chattop              integer                        null default 0,disturb              integer                        null default 0,background           varchar(124)                   null,showmember           integer                        null default 1,saveinphone          integer                        null default 0,number               integer                        null,localphoto           varchar                        null,userid               integer                        null,modiVer              integer                        null,v2                   integer                        null,allowinvite          integer                        null default 1,constraint pk_chat_group_setting primary key (groupid)  )";
    // 好友表
    public static final String DATABASE_TABLE5 = "friends";
    private static final String DATABASE_CREATE5 = "create table friends (userid               varchar                        not null PRIMARY KEY,photo                varchar                        null,name                 varchar(32)                    null,nickname             varchar(32)                    null,username             varchar(32)                    null,groupingid           integer                        null,chattop              integer                        null default 0,disturb              integer                        null default 0,background           varchar(124)                   null,phone                varchar(32)                    null,modiVer              integer                        null,localphoto           varchar                        null,goodFriendModiVer    integer                        null,isfriend             integer                        null,ulid                 integer                        null,prov                 varchar(32)                    null,city                 varchar(32)                    null,sex                  integer                        null,v1                   integer                        null,storename            varchar(32)                    null )";
    // 聊天容器表
    public static final String DATABASE_TABLE10 = "chat_list";
    /**
     * The key is (chatid, operation), so one chat id can hold one row for each distinct operation
     * value.
     */
    private static final String DATABASE_CREATE10 = "create table chat_list (chatid               varchar                        null,operation            varchar(64)                    null,content              text                           null,lasttime             varchar(64)                    null,readnum              integer                        null default 0,atme                 integer                        null default 0,chatname             varchar(64)                    null,sendMsgState         integer                        null,drafts               text                           null,mixid                integer                        null,chattop              integer                        null default 0,disturb              integer                        null default 0,constraint pk_chat_list primary key (chatid,operation) )";
    // 订单通知表
    public static final String DATABASE_TABLE11 = "order_notice";
    /**
     * Order notices are unique by msgseq, which is also the key of the system notice table below.
     */
    private static final String DATABASE_CREATE11 = "create table order_notice (orderid         varchar,senderid        varchar,saletype        integer,msgseq          varchar(124),time            varchar(32),content         text,readnum         integer,ext             text null,msgtype         varchar,constraint pk_order_notice primary key (msgseq))";
    // 系统通知表
    public static final String DATABASE_TABLE12 = "system_notice";
    private static final String DATABASE_CREATE12 = "create table system_notice (recevierid           varchar,senderid             varchar,photo                varchar,url                  varchar,filepath             varchar,name                 varchar(64),msgseq               varchar(124),sendtime             varchar(255),msgtype              varchar(64),operation            varchar(64),content              text,readnum              integer,storeid              integer,authentication       integer,title                text,ext                  text null,constraint pk_system_notice primary key (msgseq))";

    /**
     * Passed to the base helper. A file stored with a lower version triggers onUpgrade, which here
     * only re-saves repair info, so edits to the CREATE strings take effect only in newly created
     * files.
     */
    public static final int DATABASE_VERSION = 15;
    /**
     * Overwritten by every getInstance call, but read only when a helper is constructed, so a new
     * name has no effect until setNullDB drops the current helper.
     */
    public static String DATABSE_NAME = "chat.db";


    private static final String DELETE1_INDEX1 = "DROP INDEX IF EXISTS index_msgseq";
    /**
     * The index named index_msgseq covers the sendtime column of chat_message. It has no IF NOT
     * EXISTS, so it is only run from onCreate.
     */
    private static final String CREATE1_INDEX1 = "CREATE INDEX index_msgseq ON " +
            DATABASE_TABLE1 + " (sendtime)";
    private static final String DELETE2_INDEX1 = "DROP INDEX IF EXISTS index_group_groupid";
    private static final String CREATE2_INDEX1 = "CREATE INDEX index_group_groupid ON " +
            DATABASE_TABLE2 + " (sendtime)";

    /**
     * The same key bytes go to the base helper, to the fallback open in openWriteDB and to both
     * RepairKit saves, so the file and its -mbak backup are written with one key.
     */
    public static final byte[] PASSPHRASE = "secret_key".getBytes();
    /**
     * One handler for the whole process. While its repairing flag is set, every wrapper returns at
     * once without touching the database.
     */
    static final ChatDbErrorHandler chatDbErrorHandler = new ChatDbErrorHandler();
    /**
     * Shared by the helper and the fallback open in openWriteDB. Both must use page size 1024 and
     * SQLCipher version 2 to read the same file.
     */
    static final SQLiteCipherSpec cipher = new SQLiteCipherSpec().setPageSize(1024).setSQLCipherVersion(2);

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a helper that is only
     * partly built.
     */
    private static volatile ChatDatabaseHelper mDBHelper;
    /**
     * The handle from the most recent openWriteDB call. Every wrapper replaces it, and close
     * clears it.
     */
    private SQLiteDatabase mDb = null;

    private ChatDatabaseHelper(Context context) {
        // The file name is the value DATABSE_NAME held at construction; the error handler and
        // cipher spec are the shared statics above.
        super(context, DATABSE_NAME, PASSPHRASE, cipher, null, DATABASE_VERSION, chatDbErrorHandler);
        // WAL mode is set before any connection is opened, so every handle this helper opens uses
        // it.
        setWriteAheadLoggingEnabled(true);// 设置为 WAL 模式
    }

    public static ChatDatabaseHelper getInstance() {
        // Refreshed on every call, even when a helper already exists; that helper keeps the file
        // it was built for.
        DATABSE_NAME = ChatToolsNew.chatdbName();
        // First check without the lock keeps the common path cheap; the second check inside the
        // lock stops two threads each building a helper.
        if (mDBHelper == null) {
            synchronized (ChatDatabaseHelper.class) {
                if (mDBHelper == null) {
                    mDBHelper = new ChatDatabaseHelper(RoyalApplication.getInstance());
                }
            }
        }
        return mDBHelper;
    }

    /**
     * Closes and drops the shared helper so the next getInstance builds a new one against the
     * current chatdbName. It takes the same class lock as the creation path in getInstance.
     */
    public static synchronized void setNullDB() {
        if (mDBHelper != null) {
            mDBHelper.close();
        }
        mDBHelper = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Plain CREATE TABLE without IF NOT EXISTS is fine here because onCreate only runs for a
        // new, empty file.
        db.execSQL(DATABASE_CREATE1);
        db.execSQL(DATABASE_CREATE2);
        db.execSQL(DATABASE_CREATE3);
        db.execSQL(DATABASE_CREATE4);
        db.execSQL(DATABASE_CREATE5);
        db.execSQL(DATABASE_CREATE10);
        db.execSQL(DATABASE_CREATE11);
        db.execSQL(DATABASE_CREATE12);
        // The indexes are created after their tables, since CREATE INDEX fails on a table that
        // doesn't exist yet.
        db.execSQL(CREATE1_INDEX1);
        db.execSQL(CREATE2_INDEX1);
        createChatMessageCollectionTable(db);

        // Runs last so the saved master info covers every table and index above. The backup goes
        // to the database path plus "-mbak", e.g. a path ending in chat.db gives chat.db-mbak.
        RepairKit.MasterInfo.save(db, db.getPath() + "-mbak", PASSPHRASE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade alters no tables; it only re-saves master info, and a failure there is printed,
        // not thrown, so opening still finishes.
        try {
            RepairKit.MasterInfo.save(db, db.getPath() + "-mbak", PASSPHRASE);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public SQLiteDatabase openWriteDB() {
        // Asks the helper for its writable database on every call. The fallback below runs only
        // when that gives null or a closed handle.
        mDb = this.getWritableDatabase();
        if (mDb == null || !mDb.isOpen()) {//假如数据库没打开，先关掉，重新打开
            if (mDb != null) {
                mDb.close();
                mDb = null;
            }
            Logger.t(TAG).e("数据库未打开！");
            // The path comes from the name this helper was built with, so the same file is
            // reopened. close() releases this handle.
            mDb = SQLiteDatabase.openOrCreateDatabaseInWalMode(RoyalApplication.getInstance().getDatabasePath(getDatabaseName()).getPath(), PASSPHRASE, cipher, null);
        }
        // Checked on each call, so async checkpointing is turned on once per handle, including a
        // handle from the fallback open.
        if (!mDb.getAsyncCheckpointEnabled()) {
            mDb.setAsyncCheckpointEnabled(true);//开启异步的checkpoint
            Logger.t(TAG).e("开启异步checkpoint");
        }
        return mDb;
    }

    @Override
    public synchronized void close() {
        // Closes the handle opened by openWriteDB before the helper's own, and clears mDb so the
        // next openWriteDB starts again.
        if (mDb != null && mDb.isOpen()) {
            mDb.close();
        }
        mDb = null;
        super.close();
    }

    /*数据库插入*/
    public void insert(String sql) {
        try {
            // Skips the write while repair is in progress; the statement is dropped, not queued.
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.t(TAG).e("---数据库正在修复中！--");
                return;
            }
            openWriteDB();

            if (mDb != null && mDb.isOpen()) {
                // The elapsed time is logged in milliseconds, e.g. begin 1000 and end 1012 logs
                // 12.
                long begin = System.currentTimeMillis();
                mDb.execSQL(sql);
                long end = System.currentTimeMillis();
                long take = end - begin;
                Logger.t(TAG).d("插入成功！耗时===" + take);
            } else {
                Logger.t(TAG).e("数据库打开失败！");
            }

        } catch (Exception e) {
            // Any SQL error ends here and is only logged, so the caller can't tell whether the
            // insert ran.
            Logger.t(TAG).e("--数据库插入失败--sql=" + sql);
        }
    }

    /*数据库插入*/
    public long insert(String table, ContentValues contentValues) {
        // Stays -1 for an empty table name, null values, repair in progress, a closed handle or an
        // exception; otherwise it takes the result of mDb.insert.
        long insert = -1;
        try {
            // Argument checks come before the repair check, so bad input returns -1 even during
            // repair.
            if (AppTools.isEmpty(table) || contentValues == null) {
                return -1;
            }

            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.t(TAG).e("---数据库正在修复中！--");
                return insert;
            }
            openWriteDB();

            if (mDb != null && mDb.isOpen()) {
                insert = mDb.insert(table, null, contentValues);
            } else {
                Logger.t(TAG).e("数据库打开失败！");
            }

        } catch (Exception e) {
            Logger.t(TAG).e("--数据库插入失败--table=" + table);
        }
        return insert;
    }

    /**
     * 数据库查询，结果为空时返回 null
     */
    public Cursor rawQuery(String sql, String[] args) {
        // A non-null result is already on its first row, so read it before advancing (a do-while
        // loop); a while(moveToNext) loop would skip row 0. The caller must close it.
        Cursor cursor = null;
        try {
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.t(TAG).e("---数据库正在修复中！--");
                return cursor;
            }
            openWriteDB();

            if (mDb != null && mDb.isOpen()) {
                Cursor result = mDb.rawQuery(sql, args);
                if (result != null) {
                    // moveToFirst both checks for rows and positions the cursor. An empty result
                    // is closed here, so null means no rows, repair in progress or an error.
                    if (result.moveToFirst()) {
                        cursor = result;
                    } else {
                        result.close();
                    }
                }
            } else {
                Logger.t(TAG).e("数据库打开失败！");
            }

        } catch (Exception e) {
            Logger.t(TAG).e("--查询出错--sql=" + sql);
        }
        return cursor;
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        // Same contract as rawQuery: the cursor comes back on its first row, or null for no rows,
        // repair or an error.
        Cursor cursor = null;
        try {
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.t(TAG).e("---数据库正在修复中！--");
                return cursor;
            }
            openWriteDB();

            if (mDb != null && mDb.isOpen()) {
                Cursor result = mDb.query(table, columns, selection, selectionArgs, groupBy, having,
                        orderBy);
                if (result != null) {
                    if (result.moveToFirst()) {
                        cursor = result;
                    } else {
                        result.close();
                    }
                }
            } else {
                Logger.t(TAG).e("数据库打开失败！");
            }

        } catch (Exception e) {
            Logger.t(TAG).e("--数据库查询出错--table=" + table);
        }
        return cursor;
    }


    /*删除数据*/
    public void delete(String sql) {
        // Returns nothing, so a failed or skipped delete looks the same to the caller as one that
        // worked.
        try {
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.t(TAG).e("---数据库正在修复中！--");
                return;
            }
            openWriteDB();

            if (mDb != null && mDb.isOpen()) {
                mDb.execSQL(sql);
                Logger.t(TAG).d("删除成功");
            } else {
                Logger.t(TAG).e("数据库打开失败！");
            }

        } catch (Exception e) {
            Logger.t(TAG).e("---删除出错--sql=" + sql);
        }
    }

    /*删除数据*/
    public void delete(String table, String whereClause,
                       String[] whereArgs) {
        try {
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.t(TAG).e("---数据库正在修复中！--");
                return;
            }
            openWriteDB();

            if (mDb != null && mDb.isOpen()) {
                // The number of deleted rows from mDb.delete is discarded.
                mDb.delete(table, whereClause, whereArgs);
                Logger.t(TAG).d("删除成功");
            } else {
                Logger.t(TAG).e("数据库打开失败！");
            }

        } catch (Exception e) {
            Logger.t(TAG).e("--删除出错--table=" + table);
        }
    }

    /*数据库更新*/
    public void update(String sql) {
        // Used for any raw statement; unlike insert(String) it doesn't time or log a successful
        // run.
        try {
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.t(TAG).e("---数据库正在修复中！--");
                return;
            }
            openWriteDB();

            if (mDb != null && mDb.isOpen()) {
                mDb.execSQL(sql);
            } else {
                Logger.t(TAG).e("数据库打开失败！");
            }

        } catch (Exception e) {
            Logger.t(TAG).e("--更新出错--sql=" + sql);
        }
    }

    /*数据库更新*/
    public void update(String table, ContentValues values, String whereClause,
                       String[] whereArgs) {
        try {
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.e("---数据库正在修复中！--");
                return;
            }
            openWriteDB();

            if (mDb != null && mDb.isOpen()) {
                // The number of updated rows from mDb.update is discarded, so an update that
                // matches no row looks like success.
                mDb.update(table, values, whereClause, whereArgs);
            } else {
                Logger.t(TAG).e("数据库打开失败！");
            }

        } catch (Exception e) {
            Logger.t(TAG).e("--更新数据库出错--table=" + table);
        }
    }

    public SQLiteStatement getStatement(String sql) {
        // Compiled on the current mDb handle. The caller owns the statement and must close it. It
        // is null when repair is in progress or compiling fails, such as on bad SQL.
        SQLiteStatement statement = null;
        try {
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.e("---数据库正在修复中！--");
                return statement;
            }
            openWriteDB();

            if (mDb != null && mDb.isOpen()) {
                statement = mDb.compileStatement(sql);
            } else {
                Logger.t(TAG).e("数据库打开失败！");
            }
        } catch (Exception e) {
            Logger.t(TAG).e("--statement出错--" + sql);
        }
        return statement;
    }

    /**
     * 创建收藏表
     */
    private void createChatMessageCollectionTable(SQLiteDatabase db) {
        // Unlike the other tables this one uses IF NOT EXISTS. The final SQL reads "create table
        // IF NOT EXISTS ChatMessageCollectionBean (<ID> integer primary key autoincrement,
        // <MESSAGE_USERID> TEXT, … <COLLECTION_LABEL> TEXT ) ;", with names taken from
        // ChatMessageCollectionBeanColumn.
        String sql = "create table IF NOT EXISTS ChatMessageCollectionBean";
        //拼接一个表的列
        StringBuffer sbColum = new StringBuffer();
        sbColum.append(" (");
        // With autoincrement, SQLite never reuses ids of deleted collection rows.
        sbColum.append(ChatMessageCollectionBeanColumn.ID).append(" integer primary key autoincrement, ");
        sbColum.append(ChatMessageCollectionBeanColumn.MESSAGE_USERID).append(" TEXT, ");
        sbColum.append(ChatMessageCollectionBeanColumn.MESSAGE_NAME).append(" TEXT, ");
        sbColum.append(ChatMessageCollectionBeanColumn.MESSAGE_ICON).append(" TEXT, ");
        sbColum.append(ChatMessageCollectionBeanColumn.MESSAGE_SOURCE).append(" INTEGER, ");
        sbColum.append(ChatMessageCollectionBeanColumn.COLLECTION_TIME).append(" INTEGER, ");
        sbColum.append(ChatMessageCollectionBeanColumn.COLLECTION_CONTENT).append(" TEXT, ");
        // The last column has no trailing comma, so the closing parenthesis can follow directly.
        sbColum.append(ChatMessageCollectionBeanColumn.COLLECTION_LABEL).append(" TEXT ");
        sbColum.append(") ;");
        String createSQL = sql + sbColum.toString();
        db.execSQL(createSQL);
    }

}
