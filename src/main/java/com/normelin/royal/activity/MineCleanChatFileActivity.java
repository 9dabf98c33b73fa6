/*
 * Shows cached chat files grouped into year-month sections in a four-column grid, lets the user
 * select single files, whole sections or everything, and deletes the selection. The caller hands
 * over the cache bean through obtainIntent, which stores it in a static field that onCreate reads
 * and onDestroy clears, so obtainIntent must run before the activity starts. LoadDataTask builds
 * the sections off the UI thread and copies them into the list and maps the adapter shares.
 * Selection clicks edit mSelectFileMap, refresh the adapter and recompute the hint size.
 * ClearDataTask deletes the selected files, prunes emptied sections and posts the freed size on
 * EventBus.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.clean.FileSectionedAdapter;
import com.normelin.royal.bean.clean.ChatCacheBean;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.util.MediaFile;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Also acts as the adapter's ItemSelectListener; selectFile, doAllSelect and deleteChatCache are
 * public and take a View, the signature of click handlers.
 */
public class MineCleanChatFileActivity extends BaseActivity implements FileSectionedAdapter.ItemSelectListener {

    /**
     * Total size of the selected files: setCacheSize recomputes it, LoadDataTask sets it to the
     * task's 0.0 result and ClearDataTask subtracts what it deleted.
     */
    double fileSize = 0;
    /**
     * Section keys in display order; each key maps in mFileMap to that section's files.
     */
    private List<String> mDateList;
    private Map<String, List<File>> mFileMap;
    /**
     * Keyed by absolute path, so a file is selected at most once.
     */
    private Map<String, File> mSelectFileMap;
    private RecyclerView mChatRV;
    private TextView mHintTV;
    private TextView deleteTV;
    private FileSectionedAdapter mFileSectionedAdapter;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private LoadingDialog loadingDialog;
    private LoadDataTask mLoadDataTask;
    /**
     * Static so obtainIntent can pass the bean without putting it in the Intent; only one bean can
     * be pending at a time.
     */
    private static ChatCacheBean mChatCacheBean;

    public static Intent obtainIntent(Context mContext, ChatCacheBean chatCacheBean) {
        Intent localIntent = new Intent(mContext, MineCleanChatFileActivity.class);
        mChatCacheBean = chatCacheBean;
        return localIntent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_clean_chat_file_activity);
        this.initData();
        this.initView();
    }

    /**
     * 初始化Data
     */
    private void initData() {
        // finish() does not end this method, so the collections are still created and initView
        // still starts the load task, which treats a null bean as having no files.
        if (mChatCacheBean == null) {
            finish();
        }
        mDateList = new ArrayList<>();
        mFileMap = new HashMap<>();
        mSelectFileMap = new HashMap<>();
        loadingDialog = new LoadingDialog(this, null);
    }

    /**
     * 初始化View
     */
    private void initView() {
        this.setTitle("聊天列表");
        mChatRV = (RecyclerView) this.findViewById(com.alrevex.api.R.id.recyclerView);
        mHintTV = (TextView) this.findViewById(R.id.hint);
        deleteTV = (TextView) this.findViewById(R.id.delete);

        mBaseLayoutContainer = new MBaseLayoutContainer(mChatRV);
        mBaseLayoutContainer.setFullOnClick(true);
        // The adapter receives these same list and map instances, so the tasks change them in
        // place with clear and add rather than replacing them, then call notifyDataSetChanged.
        mFileSectionedAdapter = new FileSectionedAdapter(this, mDateList, mFileMap, mSelectFileMap);
        mFileSectionedAdapter.setItemSelectListener(this);
        this.mChatRV.setAdapter(mFileSectionedAdapter);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        // Lets the sectioned adapter decide how many of the four columns each view type spans.
        layoutManager.setSpanSizeLookup(
                new SectionedSpanSizeLookup(mFileSectionedAdapter, layoutManager)
        );
        mChatRV.setLayoutManager(layoutManager);
        this.showProgress();
        mLoadDataTask = new LoadDataTask();
        mLoadDataTask.execute(mChatCacheBean);
        // Stays disabled until something is selected; the selection handlers enable it and switch
        // it to the red text colour.
        deleteTV.setEnabled(false);
    }


    private void showContentView() {
        mBaseLayoutContainer.showContentView();
    }

    private void showEmptyView() {
        mBaseLayoutContainer.showEmptyView();
    }

    private void showProgress() {
        mBaseLayoutContainer.showLoadingViewProgress();
    }

    /**
     * Decides by the number of sections, so any non-empty section map shows the grid.
     */
    private void displayContent() {
        if (mFileMap.size() > 0) {
            showContentView();
        } else {
            showEmptyView();
        }
    }

    public void selectFile(View v) {
        // The clicked view's tag must hold the section index as an Integer; it indexes mDateList,
        // whose order matches the adapter's sections.
        int position = (int) v.getTag();
        String dateKey = mDateList.get(position);

        // 对同一个阶段中所有文件进行选中与取消选中。
        List<File> fileList = mFileMap.get(dateKey);
        int size = 0;
        if (fileList != null) {
            size = fileList.size();
        }

        boolean needSelect = false;

        // A section with more files than the whole selection cannot be fully selected, so the scan
        // is skipped. Example: 3 files with 2 selected overall goes straight to selecting; 3 files
        // with 5 selected scans and deselects only if all 3 paths are present.
        if (size <= mSelectFileMap.size()) {
            boolean hasSelect = true;
            for (File file : fileList) {
                if (!mSelectFileMap.containsKey(file.getAbsolutePath())) {
                    hasSelect = false;
                    break;
                }
            }
            if (!hasSelect) {
                needSelect = true;
            }
        } else {
            needSelect = true;
        }

        if (needSelect) {
            // Adds only the missing paths, leaving selections in other sections untouched.
            for (File file : fileList) {
                if (!mSelectFileMap.containsKey(file.getAbsolutePath())) {
                    mSelectFileMap.put(file.getAbsolutePath(), file);
                }
            }
            deleteTV.setTextColor(Color.parseColor("#ff3c29"));
            deleteTV.setEnabled(true);
        } else {
            for (File file : fileList) {
                mSelectFileMap.remove(file.getAbsolutePath());
            }
            deleteTV.setTextColor(getResources().getColor(com.alrevex.api.R.color.color_999999));
            deleteTV.setEnabled(false);
        }

        // The adapter was given mSelectFileMap, so a full refresh redraws every row against the
        // new selection.
        mFileSectionedAdapter.notifyDataSetChanged();
        setCacheSize();
    }

    public void doAllSelect(View v) {

        int count = 0;
        if (mFileMap != null && mFileMap.size() > 0) {
            for (String key : mFileMap.keySet()) {
                count += mFileMap.get(key).size();
            }
        }

        // 全部选中
        if (count != mSelectFileMap.size() || count <= 0) {
            for (List<File> fileList : mFileMap.values()) {
                for (File file : fileList) {
                    if (!mSelectFileMap.containsKey(file.getAbsolutePath())) {
                        mSelectFileMap.put(file.getAbsolutePath(), file);
                    }
                }
            }
            deleteTV.setTextColor(Color.parseColor("#ff3c29"));
            deleteTV.setEnabled(true);
        } else {
            // 全部不选中
            mSelectFileMap.clear();
            deleteTV.setTextColor(getResources().getColor(com.alrevex.api.R.color.color_999999));
            deleteTV.setEnabled(false);
        }

        mFileSectionedAdapter.notifyDataSetChanged();
        setCacheSize();
    }

    public void deleteChatCache(View v) {
        new ClearDataTask().execute();
    }

    @Override
    public void onClick(ImageView imageView, int bagPosition, int itemPosition) {

        // bagPosition indexes the section in mDateList and itemPosition the file within it; the
        // icon is swapped on the given ImageView directly instead of refreshing the adapter.
        String dateKey = mDateList.get(bagPosition);
        File file = mFileMap.get(dateKey).get(itemPosition);
        if (mSelectFileMap.containsKey(file.getAbsolutePath())) {
            imageView.setImageResource(R.drawable.icon_clean_unchecked2);
            mSelectFileMap.remove(file.getAbsolutePath());
            // The delete button is disabled only once the last selected file is removed.
            if (mSelectFileMap.size() == 0){
                deleteTV.setTextColor(getResources().getColor(com.alrevex.api.R.color.color_999999));
                deleteTV.setEnabled(false);
            }
        } else {
            imageView.setImageResource(R.drawable.icon_clean_checked);
            mSelectFileMap.put(file.getAbsolutePath(), file);
            deleteTV.setTextColor(Color.parseColor("#ff3c29"));
            deleteTV.setEnabled(true);
        }

        setCacheSize();
    }

    /**
     * Sums the size of every selected file through FileUtils and shows it formatted in the hint; a
     * zero total clears the hint instead of showing a zero size.
     */
    private void setCacheSize() {
        fileSize = 0;
        if(mSelectFileMap != null){
            for (Map.Entry<String, File> mapEntry : mSelectFileMap.entrySet()) {
                File file = mapEntry.getValue();
                if(file != null){
                    fileSize += FileUtils.getFileOrFilesSize(file.getAbsolutePath(), 1);
                }
            }
            if(fileSize > 0){
                mHintTV.setText("可释放空间"+FileUtils.FormetFileSize((long) fileSize));
            }else{
                mHintTV.setText("");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static bean so a later launch without obtainIntent finds it null and
        // finishes.
        mChatCacheBean = null;
    }

    /**
     * 加载数据task
     *
     */
    class LoadDataTask extends AsyncTask<ChatCacheBean, Void, Double> {
        private final Map<String, List<File>> mLoadFileMap = new HashMap<>();
        /**
         * Section order here is the order in which each year-month key is first met in
         * cacheFileList.
         */
        private final List<String> mLoadDateList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgress();
        }

        @Override
        protected Double doInBackground(ChatCacheBean... params) {

            ChatCacheBean chatCacheBean = params[0];
            if (chatCacheBean != null && chatCacheBean.cacheFileList != null) {
                // These are task-local collections. They are copied into the adapter's collections
                // in onPostExecute, where the adapter is also told to refresh.
                mLoadFileMap.clear();
                mLoadDateList.clear();
                for (File file : chatCacheBean.cacheFileList) {
                    // Files that no longer exist on disk are skipped.
                    if (!file.exists()) {
                        continue;
                    }
                    // 如果是音频文件则直接不加载
                    if (MediaFile.isAudioFileType(file.getPath())) {
                        continue;
                    }
                    if (file.isFile()) {

                        // Groups by the year-month string of the last modification time;
                        // ClearDataTask recomputes this key to find a file's section again.
                        String key = DateUtil.getYearAndMonthString(file.lastModified());
                        if (mLoadFileMap.containsKey(key)) {
                            List<File> list = mLoadFileMap.get(key);
                            list.add(file);
                        } else {
                            mLoadDateList.add(key);// 存放所有的data
                            List<File> list = new ArrayList<>();
                            list.add(file);
                            mLoadFileMap.put(key, list);
                        }
                    } else {
                        // 删除文件夹
                        FileUtils.deleteDirectory(file.getAbsolutePath());
                    }
                }
            }

            // Always 0.0, so onPostExecute resets fileSize to zero, in line with the empty
            // selection at the first load.
            return 0.0;
        }

        @Override
        protected void onPostExecute(Double result) {
            super.onPostExecute(result);
            fileSize = result;
            mFileMap.clear();
            mFileMap.putAll(mLoadFileMap);
            mDateList.clear();
            mDateList.addAll(mLoadDateList);
            mFileSectionedAdapter.notifyDataSetChanged();
            displayContent();
        }
    }

    /**
     * 清理缓存操作task
     *
     */
    class ClearDataTask extends AsyncTask<Void, Integer, List<String>> {
        /**
         * Sum of the sizes this run deleted; it feeds the hint, the event and the dialog.
         */
        double deleteSize = 0;
        private List<File> mDeleteFiles;
        /**
         * Section key of each deleted file, read by onPostExecute to take the file out of its
         * section.
         */
        private final Map<File, String> mKeyMap = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.setLoadtext("正在删除");
            loadingDialog.show();
            // Snapshots the selection on the UI thread so the background loop works on its own
            // list.
            mDeleteFiles = new ArrayList<>(mSelectFileMap.values());
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            // The progress values are fixed milestones, not a measured fraction of the work.
            publishProgress(10);
            if (mDeleteFiles.size() > 0) {
                for (File file : mDeleteFiles) {
                    // The key and size are read before delete() because File.lastModified returns
                    // 0 for a file that no longer exists, which would give the key of a wrong
                    // section.
                    String key = DateUtil.getYearAndMonthString(file.lastModified());
                    mKeyMap.put(file, key);
                    deleteSize += FileUtils.getFileOrFilesSize(file.getAbsolutePath(), 1);
                    file.delete();
                }
                publishProgress(50);
            }

            // Returned empty; onPostExecute fills it with the keys of sections left without files.
            List<String> dateList = new ArrayList<>();
            publishProgress(80);
            // Keys with no file left in mFileMap are collected on the UI thread in onPostExecute
            // and removed from mFileMap and mDateList there.
            publishProgress(100);
            // Example: with fileSize set to 3000 by setCacheSize and all of it deleted, fileSize
            // becomes 0 and the hint is cleared.
            fileSize -= deleteSize;
            return dateList;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            loadingDialog.setLoadtext("正在删除：" + values[0] + "%");
        }

        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            for (Map.Entry<File, String> entry : mKeyMap.entrySet()) {
                List<File> list = mFileMap.get(entry.getValue());
                // Each deleted file is matched by File equality against the lists built at load
                // time and also dropped from the selection.
                list.remove(entry.getKey());
                mSelectFileMap.remove(entry.getKey().getAbsolutePath());
            }
            // Emptied keys are only collected while iterating mDateList and removed after the
            // loop, since removing from mDateList inside its own for-each would throw
            // ConcurrentModificationException; removing from mFileMap here iterates a different
            // collection.
            for (String key : mDateList) {
                List<File> list = mFileMap.get(key);
                if (list == null || list.isEmpty()) {
                    result.add(key);
                    mFileMap.remove(key);
                }
            }
            mDateList.removeAll(result);
            mFileSectionedAdapter.notifyDataSetChanged();
            if(fileSize > 0){
                mHintTV.setText("可释放空间"+FileUtils.FormetFileSize((long) fileSize));
            }else{
                mHintTV.setText("");
            }
            // Broadcasts the freed size under a fixed tag so subscribers outside this screen can
            // update their own totals.
            EventBus
                    .getDefault()
                    .post(new MBaseEvent("key_delete_cache ", Double.valueOf(deleteSize)), "mbase_event_tag_delete_cache");

            displayContent();

            // deleteSize is divided by 1000 to give the KB figure shown.
            showDialog("已经成功清理" + deleteSize / 1000 + "KB的空间");
        }

    }

    /**
     * Builds a notice with a title, the given message and a single right-hand button; no button
     * listener is set here.
     */
    private void showDialog(String message) {
        MBaseSimpleDialog mDialog = new MBaseSimpleDialog(MineCleanChatFileActivity.this);
        mDialog.setTitle("温馨提示");
        mDialog.setMessage(message);
        mDialog.setRightBtnText("确定");
        mDialog.show();
    }
}
