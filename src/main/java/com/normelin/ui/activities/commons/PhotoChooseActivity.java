/*
 * Picks pictures from the cached gallery shown in a three-column grid, starting with folder id -1;
 * from there the user can switch folders, preview pictures in a pager or take a new photo. The
 * selection lives in PhotoChooseAdapter, and this activity reads it back to set the done button
 * and the preview tick. The gallery cache is reread at start and after each photo taken, and the
 * "tags_media_photo_change" event reloads the grid and the folder list. done() builds the answer
 * on a worker thread and finishes back on the UI thread.
 */
package com.normelin.ui.activities.commons;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.normelin.models.storages.caches.SystemPhotoCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.TakePictureAcitivty;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.commons.PhotoChooseAdapter;
import com.normelin.ui.adapters.commons.PhotoChooseScanPagerAdapter;
import com.normelin.ui.adapters.commons.PhotoFolderAdapter;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.medias.SystemPhoto;
import com.alrevex.bean.medias.SystemPhotoFolder;
import com.alrevex.bean.medias.SystemSelectPhoto;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.alrevex.utils.medias.bitmaps.ImageCompressUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the phone's gallery, folder by folder, with an optional camera cell and a
 * full-size preview. Extras: "key_max_photo_count" (default 1), "key_select_list" (paths already
 * chosen), "key_need_compress" (default true: each picture is handed back as a 1080p copy),
 * "key_need_original_path" (answer SystemSelectPhoto items with both paths instead of plain
 * paths), "key_can_scan" (a tap on a picture opens the preview; default true). The answer is
 * RESULT_OK with "key_back_data".
 */
public class PhotoChooseActivity extends BaseActivity implements PhotoChooseAdapter.Callback, PhotoFolderAdapter.Callback, View.OnClickListener {

    /**
     * Matched in onActivityResult to pick out the camera screen's answer.
     */
    private static final int REQUEST_TAKE_PHOTO = 1001;

    private int mMaxCount;
    private boolean mNeedCompress;
    private boolean mNeedOriginalPath;
    /**
     * The folder the grid shows; the gallery-change handler rereads this folder, so the grid stays
     * where the user put it.
     */
    private int mCurrentFolderId = -1;

    private TextView mTvDone;
    private TextView mTvFolder;
    private RecyclerView mFolderRecyclerView;
    private View mScanLayout;
    private ViewPager mScanViewPager;
    private ImageView mIvScanCheck;
    private PhotoChooseAdapter mPhotoAdapter;
    private PhotoFolderAdapter mFolderAdapter;
    private PhotoChooseScanPagerAdapter mScanAdapter;
    /**
     * Set after a successful capture and cleared by the next gallery-change event, which selects
     * the picture again against the reloaded list.
     */
    private String mTakePhotoPath;
    /**
     * Blocks a second done() while the first is still building its answer.
     */
    private boolean mWorking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_choose);
        // Registered before the refresh below so its change event is not missed; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        // At least 1, even when the extra is 0 or negative.
        mMaxCount = Math.max(1, getIntent().getIntExtra("key_max_photo_count", 1));
        mNeedCompress = getIntent().getBooleanExtra("key_need_compress", true);
        mNeedOriginalPath = getIntent().getBooleanExtra("key_need_original_path", false);
        boolean canScan = getIntent().getBooleanExtra("key_can_scan", true);
        ArrayList<String> selectList = getIntent().getStringArrayListExtra("key_select_list");

        mTvDone = (TextView) findViewById(R.id.tv_photo_done);
        mTvFolder = (TextView) findViewById(R.id.tv_photo_folder);
        mFolderRecyclerView = (RecyclerView) findViewById(R.id.rv_photo_folder);
        mScanLayout = findViewById(R.id.layout_photo_scan);
        mScanViewPager = (ViewPager) findViewById(R.id.vp_photo_scan);
        mIvScanCheck = (ImageView) findViewById(R.id.iv_photo_scan_check);
        findViewById(R.id.iv_photo_back).setOnClickListener(this);
        findViewById(R.id.iv_photo_scan_back).setOnClickListener(this);
        mTvDone.setOnClickListener(this);
        mTvFolder.setOnClickListener(this);
        mIvScanCheck.setOnClickListener(this);

        RecyclerView photoRecyclerView = (RecyclerView) findViewById(R.id.rv_photo_list);
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mPhotoAdapter = new PhotoChooseAdapter(this, SystemPhotoCache.getInstance().getSystemPhoto(-1), this, mMaxCount, true, canScan);
        photoRecyclerView.setAdapter(mPhotoAdapter);
        mFolderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFolderAdapter = new PhotoFolderAdapter(this, SystemPhotoCache.getInstance().getSystemPhotoFolder(), this);
        mFolderRecyclerView.setAdapter(mFolderAdapter);
        mScanViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Turning the page updates the tick for the picture now shown.
                refreshScanCheck();
            }
        });

        if (selectList != null) {
            // Pictures chosen earlier start out ticked.
            mPhotoAdapter.notifySelectData(selectList);
        }
        refreshDoneText();
        // When the cache reports new contents, onMediaPhotoChange refreshes the grid and the
        // folder list.
        SystemPhotoCache.getInstance().refreshSystemPhoto(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The gallery was read again.
     */
    @Subscriber(tag = "tags_media_photo_change")
    public void onMediaPhotoChange(Boolean changed) {
        // The event may arrive off the main thread, so the adapter updates are posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                mPhotoAdapter.notifyData(SystemPhotoCache.getInstance().getSystemPhoto(mCurrentFolderId), mCurrentFolderId);
                mFolderAdapter.notifyData(SystemPhotoCache.getInstance().getSystemPhotoFolder());
                // A picture just taken is chosen once the gallery knows it.
                if (mTakePhotoPath != null) {
                    mPhotoAdapter.addSelect(mTakePhotoPath);
                    mTakePhotoPath = null;
                }
            }
        });
    }

    @Override
    public void onSystemPhotoChoose() {
        // Every change in the selection updates both the done label and the preview tick.
        refreshDoneText();
        refreshScanCheck();
    }

    @Override
    public void onSystemPhotoScanOriginal(int folderId, String photoPath) {
        // The pager gets the whole folder so the user can swipe to neighbouring pictures; an
        // unknown path falls back to the first page.
        mScanAdapter = new PhotoChooseScanPagerAdapter(this, SystemPhotoCache.getInstance().getSystemPhoto(folderId));
        mScanViewPager.setAdapter(mScanAdapter);
        mScanViewPager.setCurrentItem(Math.max(0, mScanAdapter.getPosition(photoPath)), false);
        // The layout is made visible before refreshScanCheck, which does nothing while the preview
        // is hidden.
        mScanLayout.setVisibility(View.VISIBLE);
        refreshScanCheck();
    }

    @Override
    public void onSystemPhotoTaken() {
        String dir = Constants.BASE_PATH + "camera";
        // If the camera directory cannot be created, a toast is shown and the camera screen is not
        // opened.
        if (!FileUtil.mkDirs(dir)) {
            ToastUtil.show("初始化相册目录失败");
            return;
        }
        Intent intent = new Intent(this, TakePictureAcitivty.class);
        // The file name comes from the current time in milliseconds.
        intent.putExtra("imagePath", dir + "/IMG_" + System.currentTimeMillis() + ".jpg");
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onFolderChoose(SystemPhotoFolder photoFolder) {
        mCurrentFolderId = photoFolder.folderId;
        mTvFolder.setText(photoFolder.folderName);
        mPhotoAdapter.notifyData(SystemPhotoCache.getInstance().getSystemPhoto(mCurrentFolderId), mCurrentFolderId);
        mFolderRecyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful answer that carries data is used.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("imagePath");
            if (FileUtil.isExist(path)) {
                mTakePhotoPath = path;
                // Asks the media scanner to index the new file so that the gallery reread can find
                // it.
                Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanner.setData(Uri.fromFile(new File(path)));
                sendBroadcast(scanner);
                // Selected at once, and again after the reload through mTakePhotoPath.
                mPhotoAdapter.addSelect(path);
                SystemPhotoCache.getInstance().refreshSystemPhoto(getApplicationContext());
            } else {
                ToastUtil.show("拍照失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_photo_back) {
            finish();
        } else if (id == R.id.iv_photo_scan_back) {
            mScanLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_photo_folder) {
            // The same button opens and closes the folder list.
            mFolderRecyclerView.setVisibility(mFolderRecyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.iv_photo_scan_check) {
            toggleScanSelect();
        } else if (id == R.id.tv_photo_done) {
            done();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the preview, then the folder list, and only then leaves the screen.
        if (mScanLayout.getVisibility() == View.VISIBLE) {
            mScanLayout.setVisibility(View.GONE);
        } else if (mFolderRecyclerView.getVisibility() == View.VISIBLE) {
            mFolderRecyclerView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void toggleScanSelect() {
        if (mScanAdapter == null) {
            return;
        }
        String path = mScanAdapter.getImagePath(mScanViewPager.getCurrentItem());
        // Works on a copy and hands the result back through notifySelectData; at the maximum, e.g.
        // 3 of 3 chosen, ticking a new picture only shows a toast.
        ArrayList<String> selected = new ArrayList<>(mPhotoAdapter.getSelectPhotoList());
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= mMaxCount) {
            ToastUtil.show("最多选择" + mMaxCount + "张图片");
            return;
        } else {
            selected.add(path);
        }
        mPhotoAdapter.notifySelectData(selected);
    }

    private void refreshScanCheck() {
        if (mScanAdapter == null || mScanLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        String path = mScanAdapter.getImagePath(mScanViewPager.getCurrentItem());
        boolean selected = path != null && mPhotoAdapter.getSelectPhotoList().contains(path);
        mIvScanCheck.setImageResource(selected ? R.drawable.pictures_selected : R.drawable.picture_unselected);
    }

    private void refreshDoneText() {
        int count = mPhotoAdapter.getSelectPhotoList().size();
        // e.g. 2 chosen out of 9 gives "完成(2/9)"; with nothing chosen the button reads "完成" and is
        // disabled.
        mTvDone.setText(count > 0 ? "完成(" + count + "/" + mMaxCount + ")" : "完成");
        mTvDone.setEnabled(count > 0);
    }

    /**
     * Hands the choice back; compressing, when asked, happens off the main thread.
     */
    private void done() {
        if (mWorking) {
            return;
        }
        // The copy is taken on the main thread, so the worker only reads this list and never the
        // adapter's.
        final ArrayList<String> selected = new ArrayList<>(mPhotoAdapter.getSelectPhotoList());
        if (selected.isEmpty()) {
            return;
        }
        mWorking = true;
        showMBaseWaitDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<SystemSelectPhoto> photos = new ArrayList<>();
                for (String path : selected) {
                    SystemSelectPhoto photo = new SystemSelectPhoto();
                    photo.originalPath = path;
                    // Without compression both paths are the same file.
                    photo.compressPath = mNeedCompress ? compress(path) : path;
                    photos.add(photo);
                }
                // The dialog, the flag and the result are all handled back on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeMBaseWaitDialog();
                        mWorking = false;
                        sendResult(photos);
                    }
                });
            }
        }).start();
    }

    /**
     * A 1080p copy of the picture; the picture itself when the copy cannot be made.
     */
    private static String compress(String path) {
        try {
            Bitmap bitmap = ImageCompressUtil.compressImageTo1080P(path);
            // The copy goes into compress_temp, named with the current milliseconds, an underscore
            // and the original file name.
            String target = Constants.BASE_PATH + "compress_temp/" + System.currentTimeMillis() + "_" + new File(path).getName();
            if (bitmap != null && BitmapUtil.saveBitmapToFile(bitmap, target)) {
                return target;
            }
        } catch (Exception e) {
            // the original is used
        }
        // Any exception, a null bitmap or a failed save all lead to the original path being
        // returned.
        return path;
    }

    private void sendResult(ArrayList<SystemSelectPhoto> photos) {
        Intent data = new Intent();
        // Otherwise only the compressPath values are sent; these are the original paths when
        // compression was off or failed.
        if (mNeedOriginalPath) {
            data.putExtra("key_back_data", photos);
        } else {
            ArrayList<String> paths = new ArrayList<>();
            for (SystemSelectPhoto photo : photos) {
                paths.add(photo.compressPath);
            }
            data.putStringArrayListExtra("key_back_data", paths);
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
