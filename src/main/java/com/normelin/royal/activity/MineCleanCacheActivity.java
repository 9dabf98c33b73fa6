/*
 * Shows how much space two cache directories take and lets the user empty them. initData fills
 * tempFilePathList with the image loader's disk cache directory and Constants.TEMP_PATH, and only
 * then does initView start LoadCacheTask to measure them in the background. doCleanCache starts
 * CleanCacheTask, which clears the image disk cache, deletes both directories and measures them
 * again, so the label shows what is left. Both tasks disable the clean button and run the ring
 * animation until their result is shown.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.view.RingProgressView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 清理缓存
 */

public class MineCleanCacheActivity extends BaseActivity {

    RingProgressView mRingProgressView;
    TextView mTextView;

    LoadCacheTask mLoadCacheTask;

    /**
     * Filled once in initData and then read by both tasks on background threads, so it must be
     * complete before the first task starts.
     */
    ArrayList<String> tempFilePathList = new ArrayList<String>();

    private TextView query_storage, mCleanTV;//清理缓存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mine_activity_clean_cache_activity);

        // Must come before initView, because initView starts LoadCacheTask, which sizes the paths
        // in tempFilePathList.
        initData();
        initView();

    }


    private void initView() {
        setTitle("清理缓存");
        mRingProgressView = (RingProgressView) findViewById(R.id.progress);
        mRingProgressView.setMax(100);
        mTextView = (TextView) findViewById(R.id.text);
        mCleanTV = (TextView) findViewById(R.id.clean_btn);

        query_storage = (TextView) findViewById(R.id.query_storage);
        // 加载缓存
        mLoadCacheTask = new LoadCacheTask();
        mLoadCacheTask.execute();

    }

    private void initData() {
        tempFilePathList.add(ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath());
        tempFilePathList.add(Constants.TEMP_PATH);
    }

    /**
     * 查询存储
     */
    public void queryStorage(View v) {
        // Logged-in users go to MineCleanChatListActivity; everyone else is sent to the login
        // screen.
        if (AppTools.isLogin()) {// 登录
            startActivity(new Intent(this, MineCleanChatListActivity.class));
        } else {
            //跳转到登录界面
            ActivityJumpManager.toMine_activity_LoginActivity(this);
        }

    }

    public void doCleanCache(View v) {
        new CleanCacheTask().execute();
    }

    class LoadCacheTask extends AsyncTask<Integer, Void, Double> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Hidden until a size is known, so nothing stale is shown while measuring.
            mTextView.setVisibility(View.INVISIBLE);
            mCleanTV.setText("正在加载中...");
            mCleanTV.setEnabled(false);
            mRingProgressView.startAutoProgress();
        }

        @Override
        protected Double doInBackground(Integer... params) {
            double fileOrFilesSize = FileUtils.getFileOrFilesSize(
                    tempFilePathList, 1
            );
            return fileOrFilesSize;
        }

        @Override
        protected void onPostExecute(Double result) {
            super.onPostExecute(result);
            mTextView.setVisibility(View.VISIBLE);
            // The double size is truncated to a whole number by the long cast before
            // FormetFileSize formats it.
            mTextView.setText("当前缓存"
                    + FileUtils.FormetFileSize((long) result.doubleValue())
                    + "（不含我信）");
            mCleanTV.setText("点击清理缓存");
            mCleanTV.setEnabled(true);
            mRingProgressView.stopAutoProgress();
        }

    }

    class CleanCacheTask extends AsyncTask<Integer, Void, Double> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept visible while cleaning, so the size from before the clean stays on screen until
            // the new one replaces it.
            mTextView.setVisibility(View.VISIBLE);
            mCleanTV.setText("正在清理中...");
            mCleanTV.setEnabled(false);
            mRingProgressView.startAutoProgress();
        }

        @Override
        protected Double doInBackground(Integer... params) {
            // Clears through the image loader first; the loop below then also deletes that
            // directory along with the temp path.
            ImageLoader.getInstance().getDiskCache().clear();// 清理缓存图片
            for (String filePath : tempFilePathList) {
                FileUtils.deleteDirectory(filePath);
            }
            // Measuring again after deletion shows whatever is actually left, rather than assuming
            // the directories are now empty.
            double fileOrFilesSize = FileUtils.getFileOrFilesSize(
                    tempFilePathList, 1);
            return fileOrFilesSize;
        }

        @Override
        protected void onPostExecute(Double result) {
            super.onPostExecute(result);
            mTextView.setText("当前缓存"
                    + FileUtils.FormetFileSize((long) result.doubleValue())
                    + "（不含我信）");
            mCleanTV.setText("清理缓存完成");
            mCleanTV.setEnabled(true);
            mRingProgressView.stopAutoProgress();
        }
    }
}
