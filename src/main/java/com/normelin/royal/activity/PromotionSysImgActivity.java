/*
 * Pages system posters for one store and type into a grid, lets the user select at most one, and
 * on save downloads it to a local JPEG. loadData fetches page mCurrPage for Home.storid and mType.
 * Header pulls restart at page 1 and footer pulls move to the next page; a failed page is rolled
 * back. The selected index lives in mSelectPosition while the selected flag lives in the beans, so
 * select swaps in rebuilt beans to keep both in step. SavePosterTask downloads off the main
 * thread, then calls setResult and finishes.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.PromotionSysImgAdapter;
import com.normelin.royal.bean.PromotionSysImgBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.SystemPosterBean;
import com.alrevex.bean.shareredpacket.SystemPosterResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统海报选择 (cover of a promotion message / activity message).
 * <p>
 * Started by Mine_activity_PromotionalMessagesNew (type 1) and Mine_activity_ReleaseActivityMessage (type 2)
 * with startActivityForResult. The picked poster is downloaded into a local file whose path comes back in the
 * "imgPath" extra: the callers upload it as a local image and delete the file when another one is picked.
 */
public class PromotionSysImgActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private static final String TAG = PromotionSysImgActivity.class.getCanonicalName();
    private static final String EXTRA_TYPE = "type";
    /**
     * Sent as the page size of each request.
     */
    private static final int PAGE_SIZE = 20;

    private TopView topView;
    private GridView mGridView;
    private Button btnSave;
    private PullToRefreshView mPullToRefreshView;
    private final List<PromotionSysImgBean> mList = new ArrayList<PromotionSysImgBean>();
    private PromotionSysImgAdapter adapter;
    /**
     * This is 1 unless the caller passes another value through obtainIntent.
     */
    private int mType = 1;
    /**
     * The one-based page of the latest request.
     */
    private int mCurrPage = 1;
    /**
     * A value of -1 means nothing is selected.
     */
    private int mSelectPosition = -1;
    private final Gson gson = new Gson();

    /**
     * Callers use this so the type travels under the key onCreate reads.
     */
    public static Intent obtainIntent(Context context, int type) {
        Intent intent = new Intent(context, PromotionSysImgActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_sys_img);
        mType = getIntent().getIntExtra(EXTRA_TYPE, 1);
        topView = (TopView) findViewById(R.id.topbar);
        topView.setTitle("系统海报");
        topView.getIv_left().setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.gv_sys_img);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        adapter = new PromotionSysImgAdapter(this, mList);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        // Only this first load opens the dialog here; every loadData callback closes it.
        showMBaseWaitDialog();
        loadData();
    }

    /** PromotionSysImgBean has no setters: its fields are filled the way Gson fills them. */
    private PromotionSysImgBean newBean(String path, boolean selector) {
        // The property names must match the names Gson maps onto the bean's fields, or those
        // fields keep their defaults.
        JsonObject o = new JsonObject();
        o.addProperty("imgPath", path);
        o.addProperty("selector", selector);
        return gson.fromJson(o, PromotionSysImgBean.class);
    }

    private void select(int position) {
        // The old index is touched only while it still falls inside the list.
        if (mSelectPosition >= 0 && mSelectPosition < mList.size()) {
            mList.set(mSelectPosition, newBean(mList.get(mSelectPosition).getImgPath(), false));
        }
        // Tapping the selected item clears the selection. With item 2 selected, tapping 5 rebuilds
        // item 2 unselected and item 5 selected, and the index becomes 5. Tapping 5 again leaves
        // item 5 unselected and the index at -1.
        if (position == mSelectPosition) {
            mSelectPosition = -1;
        } else {
            mSelectPosition = position;
            mList.set(position, newBean(mList.get(position).getImgPath(), true));
        }
        adapter.notifyDataSetChanged();
    }

    private void loadData() {
        ConsumerRedPacketApi.getSystemPoster(Home.storid, mType, mCurrPage, PAGE_SIZE,
                new BaseMetaCallBack<SystemPosterResponse>() {
                    @Override
                    public void onSuccess(SystemPosterResponse response, int id) {
                        closeMBaseWaitDialog();
                        if (response != null && response.isSuccess()) {
                            // A first page replaces the list and drops the selection, since
                            // positions in the old list no longer apply.
                            if (mCurrPage == 1) {
                                mList.clear();
                                mSelectPosition = -1;
                            }
                            if (response.systemPosterBeanList != null) {
                                for (SystemPosterBean b : response.systemPosterBeanList) {
                                    // Only the image URL is carried over, and each new bean starts
                                    // unselected.
                                    mList.add(newBean(b.getImgUrl(), false));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Both refresh states are finished on every outcome, because either kind
                        // of pull may have started this load.
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }

                    @Override
                    public void onError(int errorCode, String msg, int id) {
                        closeMBaseWaitDialog();
                        // Undoes the footer's increment so the next pull retries the same page.
                        // For example, a pull from page 3 asks for 4, and on error mCurrPage is
                        // back to 3. Page 1 is never lowered.
                        if (mCurrPage > 1) {
                            mCurrPage--;
                        }
                        // Error code 100 gets a fixed no-more-data message; any other code shows
                        // the server text.
                        showToast(errorCode == 100 ? "没有更多数据" : msg);
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                }, TAG);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request, and onError undoes it.
        mCurrPage++;
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mCurrPage = 1;
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            if (mSelectPosition < 0 || mSelectPosition >= mList.size()) {
                AppTools.showToast(this, "请选择图片！");
                return;
            }
            // Passes the selected poster's URL as the task's only parameter.
            new SavePosterTask().execute(mList.get(mSelectPosition).getImgPath());
        } else if (v == topView.getIv_left()) {
            finish();
        }
    }

    /** Downloads the picked poster into the cache dir and returns its path to the caller. */
    private class SavePosterTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showMBaseWaitDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            FileOutputStream out = null;
            try {
                // Universal Image Loader's synchronous load, which is allowed here because this
                // runs off the main thread. Null means the image could not be fetched or decoded.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(params[0]);
                if (bitmap == null) {
                    return null;
                }
                // Falls back to the internal cache when the external cache directory is
                // unavailable.
                File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
                // The timestamp in the name gives each download a file of its own.
                File file = new File(dir, "sys_poster_" + System.currentTimeMillis() + ".jpg");
                out = new FileOutputStream(file);
                // Written as JPEG at quality 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String path) {
            // When the activity is already finishing, no result is set and the dialog is left
            // alone.
            if (isFinishing()) {
                return;
            }
            closeMBaseWaitDialog();
            // Null covers both a failed load and a failed write.
            if (path == null) {
                AppTools.showToast(PromotionSysImgActivity.this, "图片下载失败，请重试");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("imgPath", path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
