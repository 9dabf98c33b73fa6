/*
 * Shows a paged list of system posters for one store, lets the user mark one, and returns that
 * choice to the calling screen. The store id comes from the launch intent. loadData fills mList
 * through ConsumerRedPacketApi, and the adapter reads that same list, so each change followed by
 * notifyDataSetChanged redraws the rows. Pulling down resets to page 1 and pulling up moves to the
 * next page. Both pulls clear the current mark before loading. The save button returns the marked
 * poster's image URL and object key with RESULT_OK, or shows a toast if nothing is marked.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.SystemPosterBean;
import com.alrevex.bean.shareredpacket.SystemPosterResponse;

import java.util.ArrayList;
import java.util.List;

public class ActivitySystemPosterActivity extends MBaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private final String TAG = ActivitySystemPosterActivity.class.getCanonicalName();
    private static final String STORE_ID = "storeId";
    private TopView topView;
    private ListView rv_posterImg;
    private Button btn_save;
    private PullToRefreshView mPullToRefreshView;
    /**
     * The same instance is handed to the adapter, so this list must be changed in place and never
     * reassigned.
     */
    private List<SystemPosterBean> mList;
    private ActivitySystemPosterAdapters adapter;
    /**
     * The page to request next. It starts at 1, rises on a footer pull, and is stepped back when a
     * later page fails.
     */
    private int mCurrPage = 1;
    private String mStoreId = "";
    /**
     * The last tapped poster. Its selector flag, not this reference alone, decides whether save
     * may return it.
     */
    private SystemPosterBean selectBean = null;

    /**
     * 带参数的intent
     */
    public static Intent obtainIntent(Context context, String storeId) {
        Intent intent = new Intent(context, ActivitySystemPosterActivity.class);
        intent.putExtra(STORE_ID, storeId);
        return intent;
    }


    @Override
    public void onMBaseCreate(Bundle savedInstanceState) {
        // The intent is read before initData, because the first loadData call sends mStoreId.
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activty_store_redpacket_system_poster);
        getIntentData();
        initView();
        initData();
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topview);
        rv_posterImg = (ListView) findViewById(R.id.rv_posterImg);
        btn_save = (Button) findViewById(R.id.btn_save);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        btn_save.setOnClickListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        topView.setTitle("系统海报");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getIntentData() {
        if (null != getIntent()) {
            // This stays null when the extra is absent, and that null is passed to the request.
            mStoreId = getIntent().getStringExtra(STORE_ID);
        }
    }

    private void initData() {
        mList = new ArrayList<>();
        adapter = new ActivitySystemPosterAdapters(mList, this);
        rv_posterImg.setAdapter(adapter);
        // The wait dialog is closed in both onSuccess and onError, so every load path dismisses
        // it.
        showMBaseWaitDialog();
        loadData();

        rv_posterImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unmarks the previous bean first so only one poster carries the flag at a time.
                if (selectBean != null){
                    selectBean.setSelector(false);
                }
                selectBean = mList.get(position);
                selectBean.setSelector(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Both checks are needed: a refresh clears the flag but keeps selectBean, so after
                // any pull the user must tap a poster again.
                if (null != selectBean && selectBean.isSelector()) {
                    Intent intent = new Intent();
                    // The caller reads the result under the keys posterUrl and objectKey.
                    intent.putExtra("posterUrl", selectBean.getImgUrl());
                    intent.putExtra("objectKey", selectBean.getUri());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AppTools.showToast(ActivitySystemPosterActivity.this, "请选择图片！");
                }
                break;
        }

    }

    private void loadData() {
        ConsumerRedPacketApi.getSystemPoster(mStoreId, 1, mCurrPage, 20, new BaseMetaCallBack<SystemPosterResponse>() {
            @Override
            public void onSuccess(SystemPosterResponse systemPosterResponse, int id) {
                closeMBaseWaitDialog();
                if (null != systemPosterResponse && systemPosterResponse.isSuccess()) {
                    // Page 1 replaces the list and later pages append. For example, two footer
                    // pulls after the first load give pages 1, 2 and 3 in order.
                    if (mCurrPage == 1)
                        mList.clear();
                    mList.addAll(systemPosterResponse.systemPosterBeanList);
                    adapter.notifyDataSetChanged();
                }
                // Both refresh indicators are stopped whichever pull started the load, and the
                // initial load stops them too.
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                closeMBaseWaitDialog();
                // Undoes the footer pull's increment so the next pull asks for the same page
                // again. For example, a failed page 3 leaves mCurrPage at 2. Page 1 is never
                // lowered.
                if (mCurrPage > 1)
                    mCurrPage--;
                // Error code 100 shows a fixed no-more-data toast; any other code shows the server
                // message.
                if(errorCode == 100){
                    showToast("没有更多数据");
                }else{
                    showToast(msg);
                }
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, TAG);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request, and onError rolls it back if the load fails.
        mCurrPage++;
        if (null != selectBean)
            selectBean.setSelector(false);
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 1 makes onSuccess clear the old rows before adding the fresh ones.
        mCurrPage = 1;
        if (null != selectBean)
            selectBean.setSelector(false);

        loadData();
    }
}
