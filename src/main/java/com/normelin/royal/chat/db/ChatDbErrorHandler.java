/*
 * Rebuilds a corrupted chat database file on an io thread and reports the result on the main
 * thread. onCorruption first sets the shared repairing flag, which getDbIsRepairing exposes, and
 * ignores any further reports until that flag is cleared. The repair closes the helper, copies
 * whatever RepairKit can read into an empty "-recover" file, and then swaps that file in for the
 * damaged one. The flag is cleared on either outcome, so a later corruption can start a new
 * repair.
 */
package com.normelin.royal.chat.db;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.orhanobut.logger.Logger;
import com.tencent.wcdb.DatabaseErrorHandler;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteException;
import com.tencent.wcdb.repair.RepairKit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Handles WCDB corruption reports for the login's chat database by rebuilding it with RepairKit
 * off the main thread. While the repair runs, {@link #getDbIsRepairing()} is true and
 * ChatDatabaseHelper skips every read and write.
 */
public class ChatDbErrorHandler implements DatabaseErrorHandler {

    /**
     * Volatile because it is set on the caller's thread, cleared on the main thread, and read from
     * others.
     */
    private volatile boolean repairing = false;

    @Override
    public void onCorruption(final SQLiteDatabase dbObj) {
        // The check and the set happen under one lock, so two reports arriving together start only
        // one repair.
        synchronized (this) {
            if (repairing) {
                return;
            }
            repairing = true;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Closes the helper so the damaged file is no longer held open when it is deleted
                // and replaced below.
                if (dbObj != null && dbObj.isOpen()) {
                    ChatDatabaseHelper.getInstance().close();
                }
                String dbName = ChatToolsNew.chatdbName();
                File dbFile = RoyalApplication.getInstance().getDatabasePath(dbName);
                File backupFile = new File(dbFile.getPath() + "-mbak");
                File recoverFile = RoyalApplication.getInstance().getDatabasePath(dbName + "-recover");

                RepairKit.MasterInfo masterinfo = null;
                // The "-mbak" master info is optional; when it is missing or fails to load,
                // RepairKit gets null and works without it.
                if (backupFile.exists()) try {
                    masterinfo = RepairKit.MasterInfo.load(backupFile.getPath(), ChatDatabaseHelper.PASSPHRASE, null);
                } catch (SQLiteException e2) {
                    masterinfo = null;
                }

                boolean success = true;
                RepairKit repairKit = null;
                SQLiteDatabase recoverDatabase = null;
                try {
                    repairKit = new RepairKit(dbFile.getPath(), ChatDatabaseHelper.PASSPHRASE, ChatDatabaseHelper.cipher, masterinfo);
                    // Deletes any leftover recovery file so the output goes into an empty
                    // database.
                    if (recoverFile.exists())
                        recoverFile.delete();
                    // Opening with this handler means corruption inside the recovery database
                    // comes back here and returns early, because repairing is still true.
                    recoverDatabase = SQLiteDatabase.openOrCreateDatabase(recoverFile, ChatDatabaseHelper.PASSPHRASE, ChatDatabaseHelper.cipher, null, ChatDbErrorHandler.this);
                    // A result of -1 is the only one treated as failure; it is turned into an
                    // SQLiteException so it takes the same path as other failures.
                    int ret = repairKit.output(recoverDatabase, 0);
                    if (ret == -1) throw new SQLiteException("Cannot repair database.");
                    // A newly created database starts at version 0, so the rebuilt file is stamped
                    // with the helper's version.
                    recoverDatabase.setVersion(ChatDatabaseHelper.DATABASE_VERSION);
                    recoverDatabase.close();
                    // Released and nulled before the swap, so the finally block does not release
                    // it a second time.
                    repairKit.release();
                    repairKit = null;
                    // Renaming is attempted only after the damaged file has been deleted. If
                    // either step fails, the repair is reported as failed.
                    if (!(dbFile.delete() && recoverFile.renameTo(dbFile)))
                        throw new SQLiteException("Cannot rename database.");
                } catch (SQLiteException e2) {
                    success = false;
                } finally {
                    // On the failure path this closes and releases whatever the try block left
                    // open.
                    if (recoverDatabase != null && recoverDatabase.isOpen()) recoverDatabase.close();
                    if (repairKit != null) repairKit.release();
                }
                // Exceptions other than SQLiteException skip these calls and reach the error
                // consumer instead.
                e.onNext(success);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Runs on the main thread, so the flag clears only after the file swap has
                // finished.
                repairing = false;
                Logger.d(aBoolean ? "--聊天数据库修复成功--" : "--聊天数据库修复失败--");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The error path also clears the flag, so a failed repair does not block every
                // later report.
                repairing = false;
                Logger.d("--聊天数据库修复失败--");
            }
        });
    }

    /**
     * True from a corruption report until its repair has finished.
     */
    public boolean getDbIsRepairing() {
        return repairing;
    }
}
