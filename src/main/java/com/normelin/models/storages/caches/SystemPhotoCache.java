/*
 * Holds an in-memory list of device images read from the MediaStore and serves filtered views of
 * it. refreshSystemPhoto loads the list on a thread-pool worker, and getSystemPhoto and
 * getSystemPhotoFolder read it under the same instance lock that guards the list swap in
 * refreshData. Callers get a new list on each call, so they can keep or change it without touching
 * the cache. After each refresh an EventBus event tagged tags_media_photo_change reports whether
 * the list was replaced.
 */
package com.normelin.models.storages.caches;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alrevex.bean.medias.SystemPhoto;
import com.alrevex.bean.medias.SystemPhotoFolder;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class SystemPhotoCache {

    private static SystemPhotoCache instance;

    /**
     * Photos in newest-modified-first order, as queried in refreshData; the contents are replaced
     * only inside a synchronized block.
     */
    private List<SystemPhoto> mPhotoList = new ArrayList<SystemPhoto>();

    private SystemPhotoCache() {
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static SystemPhotoCache getInstance() {

        if (instance == null) {
            instance = new SystemPhotoCache();
        }

        return instance;
    }

    /**
     * @param folderId -1 查所有 大于等于 0 对应文件夹
     * @return 获得当前图片
     */
    public synchronized List<SystemPhoto> getSystemPhoto(int folderId) {

        List<SystemPhoto> systemPhotos = new ArrayList<SystemPhoto>();

        // A folderId of -1 returns every photo; any other value keeps photos whose bucket id
        // equals it, in cached order, so an unknown id gives an empty list.
        if (folderId == -1) {
            systemPhotos.addAll(mPhotoList);
        } else {
            for (int index = 0; index < mPhotoList.size(); index++) {
                SystemPhoto systemPhoto = mPhotoList.get(index);
                if (systemPhoto.folderId == folderId) {
                    systemPhotos.add(systemPhoto);
                }
            }
        }
        return systemPhotos;
    }

    public synchronized List<SystemPhotoFolder> getSystemPhotoFolder() {

        List<SystemPhotoFolder> SystemPhotoFolders = new ArrayList<SystemPhotoFolder>();

        // The synthetic all-photos folder comes first and only when there is at least one photo;
        // its cover is the newest photo's thumbnail, or its file path when the thumbnail is empty.
        if (mPhotoList.size() > 0) {

            SystemPhoto systemPhoto = mPhotoList.get(0);

            SystemPhotoFolder SystemPhotoFolder = new SystemPhotoFolder();

            SystemPhotoFolder.coverPath = StringUtil
                    .isEmpty(systemPhoto.thumbPath) ? systemPhoto.filePath
                    : systemPhoto.thumbPath;
            SystemPhotoFolder.folderName = "所有图片";
            SystemPhotoFolder.photoCount = mPhotoList.size();
            SystemPhotoFolder.folderId = -1;
            SystemPhotoFolders.add(SystemPhotoFolder);
        }

        // Folders are keyed by bucket id, so each photo joins the folder made for the first photo
        // of its bucket; folders keep first-seen order and take that bucket's newest photo as
        // cover. Example: photos in buckets A, B, A give [all (3), A (2), B (1)].
        Map<Integer, SystemPhotoFolder> folderMap = new HashMap<Integer, SystemPhotoFolder>();

        for (int index = 0; index < mPhotoList.size(); index++) {

            SystemPhoto systemPhoto = mPhotoList.get(index);

            SystemPhotoFolder SystemPhotoFolder = folderMap.get(systemPhoto.folderId);

            if (SystemPhotoFolder == null) {

                SystemPhotoFolder = new SystemPhotoFolder();

                SystemPhotoFolder.coverPath = StringUtil.isEmpty(systemPhoto.thumbPath) ? systemPhoto.filePath
                        : systemPhoto.thumbPath;
                SystemPhotoFolder.folderId = systemPhoto.folderId;
                SystemPhotoFolder.folderName = systemPhoto.folderName;

                SystemPhotoFolders.add(SystemPhotoFolder);
                folderMap.put(SystemPhotoFolder.folderId, SystemPhotoFolder);
            }

            SystemPhotoFolder.photoCount += 1;
        }

        return SystemPhotoFolders;
    }

    /**
     * Returns at once; the MediaStore scan and the change event happen later on a pool thread.
     */
    public void refreshSystemPhoto(final Context context) {

        ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {

            @Override
            public void run() {

                super.run();

                refreshData(context);
            }

        });

    }

    private void refreshData(final Context context) {

        String[] VTHUMBPIC_CULOMNS = {
                MediaStore.MediaColumns._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATA,
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.MediaColumns.DATA};

        List<SystemPhoto> systemPhotos = new ArrayList<SystemPhoto>();

        Cursor mCursor = null;

        try {

            ContentResolver cr = context.getContentResolver();

            // Sorting by DATE_MODIFIED descending fixes the newest-first order that the folder
            // covers rely on.
            mCursor = MediaStore.Images.Media.query(cr,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    VTHUMBPIC_CULOMNS,
                    null,
                    null,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");

            if (mCursor != null) {

                int colId = mCursor.getColumnIndex(MediaStore.MediaColumns._ID);

                int colBid = mCursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);

                int colBDname = mCursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);

                int colData = mCursor
                        .getColumnIndex(MediaStore.MediaColumns.DATA);

                int filePath = mCursor.getColumnIndex(MediaStore.MediaColumns.DATA);

                while (mCursor.moveToNext()) {

                    String path = mCursor.getString(colData); // 原图路径

                    // Rows whose file no longer exists on disk are skipped, so the cache holds
                    // only paths that are present.
                    if (FileUtil.isExist(path)) {

                        SystemPhoto SystemPhoto = new SystemPhoto();

                        SystemPhoto.filePath = path;
                        SystemPhoto.photoId = mCursor.getInt(colId);
                        SystemPhoto.folderId = mCursor.getInt(colBid);
                        SystemPhoto.folderName = mCursor.getString(colBDname);

                        String val = mCursor.getString(filePath);

                        if (FileUtil.isExist(val)) {
                            SystemPhoto.thumbPath = val;
                        }

                        systemPhotos.add(SystemPhoto);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure is printed and the list built so far is still used below; the finally
            // block closes the cursor either way.
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
                mCursor = null;
            }
        }

        boolean isChange = false;

        synchronized (this) {
            // The cached list is swapped only when the photo count differs, so a scan with the
            // same count leaves the old list in place.
            if (systemPhotos.size() != mPhotoList.size()) {

                isChange = true;

                mPhotoList.clear();
                mPhotoList.addAll(systemPhotos);

            }
        }

        // The event is posted after every refresh, carrying false when nothing was swapped,
        // including after a failed query.
        EventBus.getDefault().post(isChange, "tags_media_photo_change");
    }

    /**
     * Returns the highest photoId in the cache, or -1 when the cache is empty.
     */
    private int getMaxId() {

        int id = -1;

        for (SystemPhoto systemPhoto : mPhotoList) {
            if (systemPhoto.photoId > id) {
                id = systemPhoto.photoId;
            }
        }

        return id;
    }
}
