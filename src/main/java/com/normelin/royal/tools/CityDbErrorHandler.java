/*
 * Repairs the corrupted local database in the background when the database library reports
 * corruption. onCorruption starts at most one repair at a time, and getDbIsRepairing reports
 * whether that repair is still running. The repair runs on an io thread. It closes the shared
 * helper, salvages rows from the corrupted file into a fresh side file using the saved master info
 * when it can load it, and then swaps that file in under the original name. The true or false
 * outcome is delivered to the main thread, where it is only logged.
 */
package com.normelin.royal.tools;

import com.normelin.royal.RoyalApplication;
import com.orhanobut.logger.Logger;
import com.tencent.wcdb.DatabaseErrorHandler;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteException;
import com.tencent.wcdb.repair.RepairKit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class CityDbErrorHandler implements DatabaseErrorHandler {
    /**
     * Subscription of the most recent repair; null until the first corruption callback, and shared
     * by onCorruption and getDbIsRepairing.
     */
    private Disposable mDisposable;

    @Override
    public void onCorruption(final SQLiteDatabase dbObj) {
        // b ends up true only while an earlier repair's subscription is still live, so a
        // corruption report that arrives during a repair is ignored.
        boolean b = false;
        if (mDisposable != null)
            b = !mDisposable.isDisposed();

        if (!b) {
            mDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {

                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    // The shared helper is closed before any files are touched, so no open handle
                    // keeps using the corrupted file during the repair.
                    if (dbObj != null && dbObj.isOpen()) {
                        DatabaseHelper.getInstance().close();
                    }
                    File dbFile = RoyalApplication.getInstance().getDatabasePath("Royal.db");
                    File backupFile = new File(dbFile.getPath() + "-mbak");
                    File recoverFile = RoyalApplication.getInstance().getDatabasePath("Royal.db-recover");

                    RepairKit.MasterInfo masterinfo = null;
                    // Master info is optional; if the backup file is missing or fails to load with
                    // the passphrase, the repair runs with null master info.
                    if (backupFile.exists()) try {
                        masterinfo = RepairKit.MasterInfo.load(backupFile.getPath(), DatabaseHelper.PASSPHRASE, null);
                    } catch (SQLiteException e2) {
                        masterinfo = null;
                    }

                    // Recover the data into a temporary database, then replace the corrupted file with it
                    boolean success = true;
                    RepairKit repairKit = null;
                    try {
                        repairKit = new RepairKit(dbFile.getPath(), DatabaseHelper.PASSPHRASE, DatabaseHelper.cipher, masterinfo);
                        // Any leftover recover file from an earlier attempt is deleted, so rows
                        // are written into an empty database.
                        if (recoverFile.exists())
                            recoverFile.delete();
                        // This handler is passed as the error handler of the recovery database
                        // too, so corruption found there comes back to onCorruption.
                        SQLiteDatabase recoverDatabase = SQLiteDatabase.openOrCreateDatabase(recoverFile, DatabaseHelper.PASSPHRASE, DatabaseHelper.cipher, null, CityDbErrorHandler.this);
                        int ret = repairKit.output(recoverDatabase, 0);
                        // A result of -1 only marks the outcome as failed; the version stamp and
                        // the file swap below still run.
                        if (ret == -1) success = false;
                        recoverDatabase.setVersion(24);
                        recoverDatabase.close();
                        repairKit.release();
                        // Set to null after release, so the finally block does not release the kit
                        // a second time.
                        repairKit = null;
                        // The original file must be deleted before the rename. If either step
                        // returns false, the thrown SQLiteException is caught just below and turns
                        // the result into false.
                        if (!(dbFile.delete() && recoverFile.renameTo(dbFile)))
                            throw new SQLiteException("Cannot rename database.");
                    } catch (SQLiteException e2) {
                        success = false;
                    } finally {
                        // Releases the kit only when an exception skipped the normal release
                        // above.
                        if (repairKit != null) repairKit.release();
                    }
                    // Only SQLiteException is caught above, so this single value is emitted only
                    // when the repair ends without any other exception.
                    e.onNext(success);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        Logger.d("--数据库修复成功--");
                    } else {
                        Logger.d("--数据库修复失败--");
                    }
                }
            });
        }
    }

    /**
     * Returns false before any repair has started; after that it returns true until the repair
     * subscription reports that it is disposed.
     */
    public boolean getDbIsRepairing() {
        if (mDisposable == null)
            return false;
        return !mDisposable.isDisposed();
    }
}
